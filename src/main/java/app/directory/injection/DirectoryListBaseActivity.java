package app.directory.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryListActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base of {@link DirectoryListActivity} that holds its generated component
 * and injects the activity once a context is available.
 */

public abstract class DirectoryListBaseActivity extends BaseActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // Lazily initialized in componentManager() to create the correct component.
    // Using volatile with double check locking to lazily initialize the holder instance
    // threadsafe.
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;

    /**
     * Taken only while cachedComponentManager is null, so reads after creation skip the lock.
     */
    public final Object componentLock = new Object();

    /**
     * Guard so injectActivity injects at most once, even if the context callback fires again.
     */
    public boolean injected = false;

    public SavedStateHandleHolder lifecycleHelper;

    public DirectoryListBaseActivity() {
        super();
        // Runs on every construction, so each instance registers the injection callback exactly
        // once.
        setupInjectionCallback();
    }

    // Sets up the context-available listener to inject the activity.
    private void setupInjectionCallback() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    // When the application holds generated components, hands i() to the
    // lifecycle helper if the helper asks for it.
    private void injectIfNeeded() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // lifecycleHelper stays null when the application is not a zh.b_2, so onDestroy checks
            // it.
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The volatile field and the second null check under the lock ensure only one manager is
     * created per activity.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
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
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Injects this activity from the generated component, only the first time it is called.
     */
    public void injectActivity() {
        if (!injected) {
            // Set before inject: a nested call cannot inject twice, and a thrown inject is never
            // retried.
            injected = true;
            ((DirectoryListInjector) generatedComponent()).inject((DirectoryListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Null when injectIfNeeded did not assign the helper.
        if (lifecycleHelper != null)
            lifecycleHelper.clear();
    }
}
