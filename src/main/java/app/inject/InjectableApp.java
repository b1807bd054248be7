package app.inject;

import android.app.Application;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

import wh.ComponentHolder;

import xh.AppModule;

import zh.ActivityContextResolver;
import zh.ComponentProvider;

public abstract class InjectableApp extends Application implements ComponentProvider {

    /**
     * The lambda defers building the component until ComponentHolder calls it.
     */
    public final ComponentHolder componentHolder = new ComponentHolder(() -> DaggerAppComponent
            .builder()
            .appModule(new AppModule(this))
            .build()
    );

    public final ComponentHolder getComponentHolder() {
        return componentHolder;
    }

    public boolean injected = false;

    // Injects the application's fields only on the first call.
    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a reentrant call during injection does nothing.
            injected = true;
            ((AppInjector) getComponent()).injectApp(ActivityContextResolver.resolve(this));
        }
    }

    @Override
    public final Object getComponent() {
        return getComponentHolder().getComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs first, so the fields are already set when super.onCreate runs.
        injectOnce();
        super.onCreate();
    }
}
