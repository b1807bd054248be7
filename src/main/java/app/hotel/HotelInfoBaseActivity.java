/*
 * Base activity that wires Hilt dependency injection into the hotel info screen. The constructor
 * registers a context-available listener, and that listener performs injection once, through a
 * component taken from a lazily created, lock-guarded component manager. onCreate then fetches the
 * manager's saved-state holder and, if the holder is invalid, gives it default view model extras.
 * onDestroy clears that holder. The injected flag and componentLock are the shared state that
 * limit injection and manager creation to one time each.
 */
package app.hotel;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import app.di2.BaseActivity2;

public abstract class HotelInfoBaseActivity extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Saved-state holder that onCreate takes from the component manager. It stays null when the
     * application is not a generated component manager, which is why onDestroy checks it.
     */
    public SavedStateHandleHolder subscriptions;

    // Generated component manager.
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Monitor used when creating componentManager. Together with the volatile field, it ensures
     * that only one manager is created.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HotelInfoBaseActivity() {
        super();
        registerActivityListener();
    }

    private void registerActivityListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectHotelInfo();
            }
        });
    }

    /**
     * Injects this activity's dependencies on the first call only.
     */
    public void injectHotelInfo() {
        // The flag is set before inject is called, so a second call does nothing and cannot inject
        // again.
        if (!injected) {
            injected = true;
            ((HotelInfoInjector) generatedComponent()).inject(((HotelInfoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    private void injectIfNeeded() {
        // Only an application that is a Hilt generated component manager leads to holder setup;
        // otherwise subscriptions stays null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            SavedStateHandleHolder subscriptions = getComponentManager().getSavedStateHandleHolder();
            this.subscriptions = subscriptions;
            // An invalid holder is given the activity's default view model creation extras; a
            // valid holder is left unchanged.
            if (subscriptions.isInvalid()) {
                subscriptions.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory so that view models are created
        // through the injected graph.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the first read skips the lock once a manager exists, and the
        // second check inside the lock stops two threads from both creating one.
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
    public void onDestroy() {
        super.onDestroy();
        // subscriptions is null whenever onCreate skipped the holder setup, and this check avoids
        // calling clear on null.
        if (subscriptions!=null){
            subscriptions.clear();
        }
    }

}
