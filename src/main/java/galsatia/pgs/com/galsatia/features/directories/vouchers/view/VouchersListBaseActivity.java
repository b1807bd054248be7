/*
 * Wires dependency injection into a VouchersListActivity. The constructor registers a
 * context-available listener that runs injectActivity, which gets the activity component through
 * getComponentManager, casts it to VouchersListInjector and injects the subclass once. The
 * component manager is built on first use and reused by every later call. onCreate then takes the
 * manager's SavedStateHandleHolder and onDestroy clears it.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;



import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class VouchersListBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Monitor for getComponentManager, so only one thread builds the manager.
     */
    public final Object componentLock = new Object();
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public SavedStateHandleHolder injectionLifecycle;

    /**
     * Turns true on the first injectActivity call and is never reset.
     */
    public boolean injected = false;

    public VouchersListBaseActivity() {
        registerInjectionCallback();
    }

    // Injects the activity as soon as a context becomes available.
    private void registerInjectionCallback() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    private void maybeCreateComponentLifecycle() {
        // Only set up the holder when the application provides generated components.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            injectionLifecycle = getComponentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports itself invalid, so a holder that already
            // has them keeps them.
            if (injectionLifecycle.isInvalid()) {
                injectionLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public void injectActivity() {
        // The guard is set before the injection call, so a second call or a failed first one does
        // nothing. The cast throws unless this is a VouchersListActivity.
        if (!injected) {
            injected = true;
            final VouchersListBaseActivity unsafeCasted = this;
            ((VouchersListInjector) generatedComponent()).injectVouchersListActivity((VouchersListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(unsafeCasted));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner one stops two threads that both saw null from each building a manager.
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
        // Passes the factory BaseActivity supplies to the injection library, which wraps it for
        // this activity's view models.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maybeCreateComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null if the application provides no generated components or onCreate never ran.
        if (injectionLifecycle != null) {
            injectionLifecycle.clear();
        }
    }
}
