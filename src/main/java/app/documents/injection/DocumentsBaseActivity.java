package app.documents.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity2;
import f.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;
import vh.DefaultFactories;
import wh.ComponentManager;
import wh.ComponentManager2;
import zh.ActivityContextResolver;
import zh.ComponentProvider;

/**
 * Injection runs from the context-available listener, while the component manager's lifecycle
 * handle is attached in onCreate and detached in onDestroy.
 */
public abstract class DocumentsBaseActivity extends BaseActivity2 implements ComponentProvider {

    /**
     * Volatile so the unlocked first check in getComponentManager never sees a partly built
     * manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public DocumentsBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        // The flag is set before inject runs, so a throwing inject is never retried by a later
        // context signal.
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless the component implements DocumentsActivityInjector
            // and this resolves to a DocumentsActivity.
            DocumentsActivityInjector injector = ((DocumentsActivityInjector) getComponent());
            DocumentsActivity activity = (DocumentsActivity) ActivityContextResolver.resolve(this);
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
        // When the application is not a ComponentProvider, lifecycleHandle stays null and
        // onDestroy skips detaching.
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
        // Null whenever onCreate did not set up a handle.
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
