package gallery;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BaseActivity;
import components.ActivityContextResolver;
import components.ComponentProvider;
import listeners.OnContextAvailableListener;
import managers.ComponentHolder;
import managers.ComponentManager;
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity;
import viewmodels.ViewModelFactories;

public abstract class GalleryBaseActivity extends BaseActivity implements ComponentProvider {
    public volatile ComponentManager componentManager;
    public ComponentHolder componentHolder;
    public final Object lock = new Object();
    public boolean injected = false;

    public GalleryBaseActivity() {
        // Registered in the constructor so the listener is in place before any context-available
        // callback fires.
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
        // Only a ComponentProvider application yields a holder; otherwise componentHolder stays
        // null, which onDestroy tolerates.
        if (getApplication() instanceof ComponentProvider) {
            this.componentHolder = getComponentManager().getComponentHolder();
            ComponentHolder holder = this.componentHolder;
            // Extras are set only on a holder that is already initialised.
            if (holder.isInitialized()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object getGeneratedComponent() {
        return getComponentManager().getGeneratedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModelFactories decides how view models are created.
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ComponentManager getComponentManager() {
        // Double-checked locking. The field is volatile so that a thread passing the
        // unsynchronised check sees a fully created manager, and lock ensures only one is created.
        if (this.componentManager == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public void inject() {
        // The flag makes inject run once. It is set before injecting, but it is unsynchronised, so
        // calls are expected on a single thread.
        if (!this.injected) {
            this.injected = true;
            ((GalleryActivityInjector) getGeneratedComponent()).injectGalleryActivity((GalleryActivity) ActivityContextResolver.resolve(this));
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
        // Released after super.onDestroy. The holder is null when injectComponent found no
        // ComponentProvider application.
        ComponentHolder holder = this.componentHolder;
        if (holder != null) {
            holder.release();
        }
    }
}
