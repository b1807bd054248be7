/*
 * Adds Hilt injection to DailyActivity on top of BaseJournalActivity. The constructor registers a
 * context-available listener that injects once through DailyActivityInjector. onCreate obtains the
 * SavedStateHandleHolder from the lazily built ActivityComponentManager and onDestroy clears it.
 * ViewModels default to Hilt's activity factory.
 */
package daily;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import galsatia.features.daily.view.DailyActivity;
import galsatia.pgs.com.galsatia.features.journals.view.activity.BaseJournalActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class BaseDailyActivity extends BaseJournalActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Null unless the application implements GeneratedComponentManager; onDestroy relies on that
     * null check.
     */
    public SavedStateHandleHolder injectionLifecycle;

    public boolean injected = false;

    public BaseDailyActivity() {
        // The listener must be registered before onCreate so it is in place when ComponentActivity
        // dispatches context availability.
        registerInjectionCallback();
    }

    // Injects the activity as soon as a context becomes available.
    private void registerInjectionCallback() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectDailyActivity();
                    }
                });
    }

    private void maybeCreateComponentLifecycle() {
        // Only set up the holder when the application provides generated components.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            injectionLifecycle = getComponentManager().getSavedStateHandleHolder();
            // Extras are set only when isInvalid reports true, so an existing holder keeps its
            // values.
            if (injectionLifecycle.isInvalid()) {
                injectionLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public void injectDailyActivity() {
        // Setting the flag first makes injection run once even if the listener fires again or
        // injection throws.
        if (!injected) {
            injected = true;
            // The cast assumes the runtime instance is a DailyActivity.
            final BaseDailyActivity unsafeCasted = this;
            ((DailyActivityInjector) generatedComponent()).injectDailyActivity((DailyActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(unsafeCasted));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The unlocked volatile read avoids locking after creation, and the recheck inside the
        // lock prevents two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, by which point injection has already run from the listener.
        maybeCreateComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the holder only if onCreate set it.
        if (injectionLifecycle != null) {
            injectionLifecycle.clear();
        }
    }
}
