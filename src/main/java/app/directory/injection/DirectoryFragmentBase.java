package app.directory.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link DirectoryFragment} that holds its generated component
 * and injects the fragment when it is attached.
 */

public abstract class DirectoryFragmentBase<VB extends ViewBinding>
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
     * Written together with hostContext, and only once, on the first initializeContext().
     */
    public boolean isHiltContext;

    private void initializeContext() {
        // Only the first call builds the wrapper, so later attaches keep the first host context.
        if (hostContext == null) {
            hostContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only before any wrapper exists. Once isHiltContext is true, the cached
        // wrapper is returned even after super.C() becomes null.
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
        // cloneInContext returns a new inflater, so the one from super.L0 is left unchanged.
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
     * Double-checked creation: at most one manager per fragment, and the volatile field publishes
     * it to other threads.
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
            // The flag is set before inject, so the second attach overload becomes a no-op and a
            // failed inject is not retried.
            injected = true;
            ((DirectoryFragmentInjector) generatedComponent()).inject((DirectoryFragment) UnsafeCasts.unsafeCast(this));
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
        // The condition is true on the first attach, when hostContext is null. Later it compares
        // f_2.d(wrapper) with the new activity, because the wrapper and injection from the first
        // attach are kept.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should"
                + " not be retained.");

        // Both steps are idempotent, so running both attach overloads still wraps and injects
        // once.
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
