/*
 * Base activity for GalleryGridActivity that uses the same scheme as GalleryBaseActivity,
 * injecting through GalleryGridInjector. A context-available listener registered in the
 * constructor injects once via the lazily built, lock-guarded ActivityComponentManager. onCreate
 * stores the SavedStateHandleHolder and fills it with default creation extras when it is invalid.
 * onDestroy clears it.
 */
package gallery;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryGridActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class GalleryGridBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, which the double-checked creation in getComponentManager needs in order to publish
     * the manager safely.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Assigned only in injectComponent; it stays null if the application is not a
     * GeneratedComponentManager.
     */
    public SavedStateHandleHolder componentHolder;
    public final Object lock = new Object();
    /**
     * A plain flag guarding against a second injection; it assumes callbacks arrive on one thread.
     */
    public boolean injected = false;

    public GalleryGridBaseActivity() {
        registerCallback();
    }

    private void registerCallback() {
        addOnContextAvailableListener((new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                GalleryGridBaseActivity.this.inject();
            }
        }));
    }

    private void injectComponent() {
        // Without a generated application component, no holder is fetched or seeded.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.componentHolder = this.getComponentManager().getSavedStateHandleHolder();
            SavedStateHandleHolder holder = this.componentHolder;
            // Only an invalid holder gets extras; a valid one keeps what it already holds.
            if (holder.isInvalid()) {
                holder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object lock = this.lock;
            synchronized (lock) {
                // A second null check inside the lock stops a racing thread from replacing a
                // manager that was just created.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable factory, reached only through getComponentManager, which calls it at most once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // Set first, so a re-entrant call returns at once; the casts require a
            // GalleryGridInjector component and a GalleryGridActivity instance.
            this.injected = true;
            ((GalleryGridInjector)this.generatedComponent()).injectGalleryGridActivity((GalleryGridActivity) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the component manager can be built from the attached
        // application.
        this.injectComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.componentHolder != null) {
            this.componentHolder.clear();
        }

    }
}
