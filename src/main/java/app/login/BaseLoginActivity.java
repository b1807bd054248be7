/*
 * Hilt-style base activity for the login screen. The constructor registers a context-available
 * listener that injects the activity once, using a lazily created ActivityComponentManager.
 * onCreate then fetches a SavedStateHandleHolder and, if it is invalid, gives it the default
 * ViewModel creation extras; onDestroy clears that holder. ViewModel creation goes through Hilt's
 * activity factory, which wraps the default factory.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;
import galsatia.pgs.com.galsatia.features.login.LoginActivity;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class BaseLoginActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public SavedStateHandleHolder stateHolder;
    /**
     * Lock object for the double-checked creation in getComponentHolder.
     */
    public final Object lock = new Object();
    /**
     * This field is volatile so that a read outside the lock sees a fully published manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Set to true on the first injectOnce call, so later calls skip injection.
     */
    public boolean injected = false;

    public BaseLoginActivity() {
        setupInjection();
    }

    private void setupInjection() {
        // Inject once a context becomes available
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    private void injectIfNeeded() {
        // The saved-state holder is fetched only when the Application is itself a generated
        // component manager. Otherwise stateHolder stays null, and onDestroy skips clearing it.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            stateHolder = getComponentHolder().getSavedStateHandleHolder();
            // An invalid holder gets the activity's default ViewModel creation extras attached.
            if (stateHolder.isInvalid()) {
                stateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Uses double-checked locking. The outer null check avoids taking the lock once the manager
     * exists. The inner check stops two threads from each creating a manager.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentHolder() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentHolder();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory for the component manager. getComponentHolder calls it at most once,
     * under the lock.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentHolder() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectOnce() {
        if (!injected) {
            injected = true;
            // The generated component is cast to LoginActivityInjector, and this activity is cast
            // to LoginActivity. The concrete subclass must therefore be LoginActivity, or the cast
            // throws.
            LoginActivityInjector injector = (LoginActivityInjector) generatedComponent();
            injector.inject((LoginActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // The field is read into a local, then cleared only if it was ever set.
        SavedStateHandleHolder stateHolder = this.stateHolder;
        if (stateHolder != null) {
            stateHolder.clear();
        }
    }

    // Set by the component's inject(LoginActivity).
    public app.auth.AuthRepository sessionManager;
}
