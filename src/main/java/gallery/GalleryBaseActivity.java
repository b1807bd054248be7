/*
 * Base activity that injects GalleryActivity from a lazily created ActivityComponentManager when
 * the context-available callback fires. onCreate then fetches the SavedStateHandleHolder and seeds
 * invalid holders with the default ViewModel creation extras, and onDestroy clears the holder. The
 * default ViewModel factory is wrapped by DefaultViewModelFactories so ViewModels come from the
 * component.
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
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class GalleryBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Stays null when the application does not implement GeneratedComponentManager, in which case
     * onDestroy skips clear.
     */
    public SavedStateHandleHolder componentHolder;
    public final Object lock = new Object();
    /**
     * Not synchronized; it only keeps repeated context-available callbacks from injecting twice.
     */
    public boolean injected = false;

    public GalleryBaseActivity() {
        registerCallback();
    }

    private void registerCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                GalleryBaseActivity.this.inject();
            }
        });
    }

    private void injectComponent() {
        // An application that is not a generated component manager skips holder setup entirely.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentHolder = getComponentManager().getSavedStateHandleHolder();
            SavedStateHandleHolder holder = this.componentHolder;
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object obj = this.lock;
            synchronized (obj) {
                // Checked again under the lock, so two racing threads cannot each build a manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Called at most once per activity through getComponentManager; a subclass may override it to
     * supply another manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // Set before injecting; the generated component must implement GalleryActivityInjector
            // and this object must be a GalleryActivity, or the casts throw.
            this.injected = true;
            ((GalleryActivityInjector) generatedComponent()).injectGalleryActivity((GalleryActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.componentHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
