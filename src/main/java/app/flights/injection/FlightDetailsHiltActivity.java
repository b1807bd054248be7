/*
 * Base activity that connects the flight details screen to Hilt. The constructor registers a
 * context listener; when the context first becomes available, injectActivity casts the component
 * to FlightDetailsInjector and fills the activity's fields. onCreate then fetches the saved state
 * holder from the same component manager, and onDestroy clears it. The component manager is built
 * once, guarded by componentLock, and is shared by generatedComponent, injection and the saved
 * state setup.
 */
package app.flights.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;

import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class FlightDetailsHiltActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponent;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentManager;
    public boolean injected = false;

    private void initComponentManager() {
        // The holder is set up only when the application itself is a component manager; otherwise
        // componentManager stays null, which is why onDestroy checks it.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = getActivityComponent().getSavedStateHandleHolder();

            // Extras are filled in only while the holder reports itself invalid, so a valid holder
            // keeps the extras it already has.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    private void setupInjection() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getActivityComponent() {
        // Double-checked lazy creation of the component manager
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createActivityComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        // The flag is set before inject is called, so repeated context callbacks inject at most
        // once per instance.
        if (!injected) {
            injected = true;
            ((FlightDetailsInjector) generatedComponent())
                    .inject((FlightDetailsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (componentManager != null) {
            componentManager.clear();
        }
    }

    public FlightDetailsHiltActivity() {
        super();
        // Registering in the constructor, before any lifecycle call, ensures fields are injected
        // as soon as the context is available.
        setupInjection();
    }
}
