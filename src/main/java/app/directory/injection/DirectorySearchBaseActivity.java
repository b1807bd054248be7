package app.directory.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.di2.BaseActivity;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectorySearchActivity;

import wh.g_2;

public abstract class DirectorySearchBaseActivity extends BaseActivity
        implements zh.b_2 {

    /**
     * Stays null unless the application is a zh.b_2. onDestroy relies on that null check.
     */
    public g_2 lifecycleHelper;
    /**
     * Read without the lock on the fast path, so the field must stay volatile to see a fully built
     * manager.
     */
    public volatile wh.a_2 cachedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Guard so injectActivity runs inject at most once per instance.
     */
    public boolean injected = false;

    public DirectorySearchBaseActivity() {
        super();
        // Runs on every construction, so each instance registers the callback once.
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
     * Double-checked creation under componentLock: at most one manager per activity.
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


    public wh.a_2 createComponentManager() {
        return new wh.a_2(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Flag set before inject, so re-entry does nothing and a failed inject is not
            // repeated.
            injected = true;
            ((DirectorySearchInjector) e()).inject((DirectorySearchActivity) zh.d_2.a(this));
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
        // Skipped when injectIfNeeded never assigned a helper.
        if (lifecycleHelper != null)
            lifecycleHelper.a();
    }
}
