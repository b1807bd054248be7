/*
 * Application base class that owns the application component and injects the app's fields before
 * the base onCreate runs. An ApplicationComponentManager holds a supplier that builds the
 * component from the builder, giving it an ApplicationContextModule wrapping this app.
 * generatedComponent returns the manager's component. injectOnce casts that component to
 * AppInjector and injects this app through it.
 */
package app.inject;

import android.app.Application;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableApp extends Application implements GeneratedComponentManager<Object> {

    /**
     * The manager calls the supplier only when the component is first requested, not during field
     * initialization.
     */
    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(() -> DaggerAppComponent
            .builder()
            .appModule(new ApplicationContextModule(this))
            .build()
    );

    public final ApplicationComponentManager getComponentHolder() {
        return componentHolder;
    }

    /**
     * Set to true before injectApp runs, so a call to injectOnce made during injection sees it
     * already set and does not inject again. It is public and unsynchronized.
     */
    public boolean injected = false;

    // Injects the application's fields only on the first call.
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((AppInjector) generatedComponent()).injectApp(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so the fields are already set when base-class
        // startup code runs.
        injectOnce();
        super.onCreate();
    }
}
