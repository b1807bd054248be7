/*
 * Hooks a summary activity into Hilt injection and view-model creation. A context listener
 * registered in the constructor calls injectActivity, which casts the object from
 * generatedComponent to SummaryActivityInjector and this to SummaryActivity, so the concrete
 * subclass must be that activity. onCreate reads a saved-state holder from the shared component
 * manager and onDestroy clears it. The view-model factory passes the superclass factory to
 * DefaultViewModelFactories.
 */
package app.days;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity2;
import androidx.activity.contextaware.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.summary.SummaryActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SummaryBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager that
     * another thread published; it stays null until first use.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Set to true before inject is called, so a repeated context callback does nothing and an
     * inject that throws is not retried.
     */
    public boolean injected = false;

    public SummaryBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        if (!injected) {
            injected = true;
            SummaryActivityInjector injector = ((SummaryActivityInjector) generatedComponent());
            SummaryActivity activity = (SummaryActivity) UnsafeCasts.unsafeCast(this);
            injector.inject(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    /**
     * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
     * checks for null before clearing.
     */
    public SavedStateHandleHolder lifecycleHandle;
    private void initComponent() {
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager =
                    getComponentManager();
            lifecycleHandle = componentManager.getSavedStateHandleHolder();
            // Extras are supplied only while the holder reports itself invalid, so a holder that
            // is already valid keeps what it has.
            if (lifecycleHandle.isInvalid()) {
                lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHandle != null) {
            lifecycleHandle.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it lazily with double-checked locking.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // This second check inside the lock stops two threads that both saw null from
                    // each creating a manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
