package app.days;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity2;
import f.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.summary.SummaryActivity;
import vh.DefaultFactories;
import wh.ComponentManager;
import wh.ComponentManager2;
import zh.ActivityContextResolver;
import zh.ComponentProvider;

/**
 * The context-available listener triggers injection; onCreate attaches the lifecycle handle and
 * onDestroy detaches it.
 */
public abstract class SummaryBaseActivity extends BaseActivity2 implements ComponentProvider {

    /**
     * Volatile so the unsynchronized null check in getComponentManager cannot observe a
     * half-constructed manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public SummaryBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        // The flag flips before inject, so an exception from inject is not followed by a second
        // attempt.
        if (!injected) {
            injected = true;
            // ClassCastException if the component does not implement SummaryActivityInjector or
            // this does not resolve to a SummaryActivity.
            SummaryActivityInjector injector = ((SummaryActivityInjector) getComponent());
            SummaryActivity activity = (SummaryActivity) ActivityContextResolver.resolve(this);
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
        // No ComponentProvider application means no handle, so lifecycleHandle remains null.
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
        // lifecycleHandle is null when onCreate did not obtain one.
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
