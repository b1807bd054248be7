/*
 * Base for DirectorySearchActivity that lazily creates an ActivityComponentManager and injects the
 * activity from its generated component. The constructor registers a context-available listener
 * that calls injectActivity. onCreate then takes the saved-state holder from the manager, and
 * onDestroy clears it. componentManager() is the shared path to the component, used both for
 * injection and for the view-model factory.
 */
package app.directory.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectorySearchActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class DirectorySearchBaseActivity extends BaseActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public SavedStateHandleHolder lifecycleHelper;
    /**
     * Built once under componentLock; volatile so threads that read it without the lock see the
     * finished manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectActivity so the activity is injected at most once.
     */
    public boolean injected = false;

    public DirectorySearchBaseActivity() {
        super();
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
        // Otherwise lifecycleHelper stays null, which onDestroy checks.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only while the holder reports itself invalid.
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
        // The superclass factory is passed to the generated activity factory, whose result is
        // returned instead.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The first check skips locking once the manager is built; the second stops two threads
        // that both saw null from creating two managers.
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }


    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set before injecting, so if inject throws, the flag stays true and later calls do
            // nothing.
            injected = true;
            ((DirectorySearchInjector) generatedComponent()).inject((DirectorySearchActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        if (lifecycleHelper != null)
            lifecycleHelper.clear();
    }
}
