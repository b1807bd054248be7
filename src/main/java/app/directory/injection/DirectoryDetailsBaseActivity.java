package app.directory.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import base.BaseDetailsActivity;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity;

import wh.g_2;

/**
 * Base of {@link DirectoryDetailsActivity} that holds its generated component
 * and injects the activity once a context is available.
 */

public abstract class DirectoryDetailsBaseActivity extends BaseDetailsActivity
        implements zh.b_2 {
    // Lazily initialized in componentManager() to create the correct component.
    // Using volatile with double check locking to lazily initialize the holder instance
    // threadsafe.
    public volatile wh.a_2 cachedComponentManager;

    /**
     * Taken only while cachedComponentManager is still null, so later reads skip the lock.
     */
    public final Object componentLock = new Object();

    /**
     * Set before inject in injectActivity, so a second callback or nested call does not inject
     * twice.
     */
    public boolean injected = false;

    public g_2 lifecycleHelper;

    public DirectoryDetailsBaseActivity() {
        super();
        // Runs on every construction, so each instance registers the injection callback exactly
        // once.
        setupInjectionCallback();
    }

    // Sets up the context-available listener to inject the activity.
    private void setupInjectionCallback() {
        T(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        injectActivity();
                    }
                });
    }

    // When the application holds generated components, hands i() to the
    // lifecycle helper if the helper asks for it.
    private void injectIfNeeded() {
        if (getApplication() instanceof zh.b_2) {
            // lifecycleHelper stays null when the application is not a zh.b_2, which is why
            // onDestroy checks it.
            lifecycleHelper = componentManager().b();
            if (lifecycleHelper.b()) {
                lifecycleHelper.c(i());
            }
        }
    }

    @Override
    public final Object e() {
        return componentManager().e();
    }
    
    @Override
    public g1_2.c_2 h() {
        return vh.a_2.a(
                this, super.h());
    }

    /**
     * The volatile read plus the second null check under the lock means at most one manager is
     * created per activity.
     */
    public final wh.a_2 componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Creates the component manager.
     * This method can be overridden to provide a custom component manager.
     */
    public wh.a_2 createComponentManager() {
        return new wh.a_2(this);
    }

    /**
     * Injects this activity from the generated component, only the first time it is called.
     */
    public void injectActivity() {
        if (!injected) {
            // If inject throws, the flag is already true and injection is not retried.
            injected = true;
            ((DirectoryDetailsInjector) e()).inject((DirectoryDetailsActivity) zh.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if injectIfNeeded skipped the helper.
        if (lifecycleHelper != null)
            lifecycleHelper.a();
    }
}
