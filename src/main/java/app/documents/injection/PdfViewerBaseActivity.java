package app.documents.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;
import f.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;
import vh.DefaultFactories;
import wh.ComponentManager;
import wh.ComponentManager2;
import zh.ActivityContextResolver;
import zh.ComponentProvider;

/**
 * Injection runs from the context-available listener; the lifecycle handle is attached in onCreate
 * and released in onDestroy.
 */
public abstract class PdfViewerBaseActivity extends BaseActivity implements ComponentProvider {

    /**
     * Volatile so a thread passing the unlocked check in getComponentManager sees a fully built
     * manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public PdfViewerBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        // Marked done before inject is called, so if inject throws, a later context signal does
        // not try again.
        if (!injected) {
            injected = true;
            // The component must implement PdfViewerActivityInjector and this must resolve to a
            // PdfViewerActivity, or a ClassCastException is thrown.
            PdfViewerActivityInjector injector = ((PdfViewerActivityInjector) getComponent());
            PdfViewerActivity activity = (PdfViewerActivity) ActivityContextResolver.resolve(this);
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

    public ComponentManager2 lifecycleHandle;
    private void initComponent() {
        // Without a ComponentProvider application no handle is taken, leaving lifecycleHandle
        // null.
        if (getApplication() instanceof ComponentProvider) {
            ComponentManager componentManager =
                    getComponentManager();
            lifecycleHandle = componentManager.getLifecycleHandle();
            if (lifecycleHandle.canAttach()) {
                lifecycleHandle.attach(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate left lifecycleHandle null.
        if (lifecycleHandle != null) {
            lifecycleHandle.detach();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultFactories.create(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object getComponent() {
        return getComponentManager().getComponent();
    }

    /**
     * Returns the component manager, creating it lazily with double-checked locking.
     */
    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }
}
