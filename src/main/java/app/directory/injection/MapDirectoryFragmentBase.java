package app.directory.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBottomSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link DirectoryBottomSheetFragment} that holds its generated component
 * and injects the fragment when it is attached.
 */

public abstract class MapDirectoryFragmentBase<VB extends ViewBinding>
    extends DirectoryBaseFragment<VB>
    implements GeneratedComponentManager<Object> {
    // The component manager is lazily created in fragmentComponentManager(), only if it
    // is needed.
    public volatile FragmentComponentManager cachedFragmentComponentManager;

    /**
     * Taken only on first creation in fragmentComponentManager(), never on later reads.
     */
    public final Object componentLock = new Object();

    // Set once the fragment has been injected.
    public boolean injected = false;

    /**
     * The {@link ContextWrapper} around the host context, created on first attach.
     */
    public ContextWrapper hostContext;

    /**
     * Written only alongside hostContext, on the first initializeContext(), and never reset.
     */
    public boolean isHiltContext;

    private void initializeContext() {
        // Only the first call builds the wrapper. Later attaches reuse it, which the y0 check
        // relies on.
        if (hostContext == null) {
            hostContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null only before any wrapper exists. After that, the cached wrapper is returned even if
        // super.C() is null.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        initializeContext();
        return hostContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // To get the custom layout inflater that we need to inject the component, we need to
        // pass in a ContextWrapper that injects the component.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext yields a new inflater, and the one from super.L0 is not modified.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return fragmentComponentManager().generatedComponent();
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Volatile read plus a second null check under the lock ensures one manager per fragment.
     */
    public final FragmentComponentManager fragmentComponentManager() {
        if (cachedFragmentComponentManager == null) {
            synchronized (componentLock) {
                if (cachedFragmentComponentManager == null) {
                    cachedFragmentComponentManager = createFragmentComponentManager();
                }
            }
        }
        return cachedFragmentComponentManager;
    }

    /** Creates a {@link f_2}. */
    public FragmentComponentManager createFragmentComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        if (!injected) {
            // Set before inject, so the second attach overload is a no-op and a thrown inject is
            // not retried.
            injected = true;
            ((BindingFragmentInjector) generatedComponent()).inject((DirectoryBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }


    /**
     * Attach callback taking the host {@link Activity}.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if the argument has the same context as the one cached by previous
        // attach call
        ContextWrapper wrapper = hostContext;
        // The condition holds on the first attach, when hostContext is null. Afterwards it
        // requires f_2.d(wrapper) to be the new activity, since the first wrapper and injection
        // are kept.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should"
                + " not be retained.");

        // Idempotent after the first run, so y0 and z0 together still wrap and inject once.
        initializeContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initializeContext();
        injectFragment();
    }


}
