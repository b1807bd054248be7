/*
 * Connects a documents activity to Hilt injection and view-model creation. The constructor
 * registers a listener that calls injectActivity once the activity's context is available. That
 * method casts the object from generatedComponent to DocumentsActivityInjector and this to
 * DocumentsActivity, so only a DocumentsActivity subclass can be injected without a
 * ClassCastException. onCreate then takes a saved-state holder from the same lazily built
 * component manager, and onDestroy clears it.
 */
package app.documents.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity2;
import androidx.activity.contextaware.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class DocumentsBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a thread that reads it without the lock never sees a partly built manager; it
     * stays null until getComponentManager first runs.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Flipped before the injector runs, so later context callbacks skip injection, even if the
     * first inject call threw.
     */
    public boolean injected = false;

    public DocumentsBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        if (!injected) {
            injected = true;
            DocumentsActivityInjector injector = ((DocumentsActivityInjector) generatedComponent());
            DocumentsActivity activity = (DocumentsActivity) UnsafeCasts.unsafeCast(this);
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

    /**
     * Assigned only when the application is itself a GeneratedComponentManager; otherwise it stays
     * null and onDestroy skips clearing.
     */
    public SavedStateHandleHolder lifecycleHandle;
    private void initComponent() {
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager =
                    getComponentManager();
            lifecycleHandle = componentManager.getSavedStateHandleHolder();
            // The holder gets extras only while it reports invalid, so extras already present are
            // not replaced.
            if (lifecycleHandle.isInvalid()) {
                lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHandle != null) {
            lifecycleHandle.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it lazily with double-checked locking.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The null check is repeated under the lock so that two threads racing past
                    // the first check cannot both create a manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
