/*
 * Gives the PDF viewer activity injection and view-model support on top of BaseActivity. A
 * listener added in the constructor runs injectActivity once the context is available. That method
 * casts the object from generatedComponent to PdfViewerActivityInjector and this to
 * PdfViewerActivity, so the concrete class must be a PdfViewerActivity. The component manager
 * built by getComponentManager also supplies the saved-state holder, which onCreate sets up and
 * onDestroy clears.
 */
package app.documents.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PdfViewerBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile lets the first, unsynchronized null check in getComponentManager safely see a
     * manager created by another thread; it is null before first use.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Becomes true before inject runs, so injection happens at most once per instance and is not
     * attempted again after a failure.
     */
    public boolean injected = false;

    public PdfViewerBaseActivity() {setupContextListener();}

    // Injects the activity once, through the component obtained from the component manager.
    public void injectActivity() {
        if (!injected) {
            injected = true;
            PdfViewerActivityInjector injector = ((PdfViewerActivityInjector) generatedComponent());
            PdfViewerActivity activity = (PdfViewerActivity) UnsafeCasts.unsafeCast(this);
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
     * Left null when the application does not implement GeneratedComponentManager, hence the null
     * check in onDestroy.
     */
    public SavedStateHandleHolder lifecycleHandle;
    private void initComponent() {
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager =
                    getComponentManager();
            lifecycleHandle = componentManager.getSavedStateHandleHolder();
            // Extras are set only on a holder that reports invalid; a valid holder is left
            // untouched.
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
                // Checking again while holding componentLock keeps two threads that both saw null
                // from creating separate managers.
                if (componentManager == null) {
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
