/*
 * Adds Hilt injection to a fragment. On attach it wraps the host context, builds a
 * FragmentComponentManager the first time one is needed, and injects the fragment once as
 * NestedItineraryFragment through HiltFragmentInjector. getContext and onGetLayoutInflater hand
 * out wrappers tied to this fragment instead of raw contexts. ViewModels get Hilt's fragment
 * factory by default.
 */
package app.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Held while componentManager is first created, so only one manager is made per instance.
     */
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;
    public boolean injected = false;

    /**
     * Stores whether FragmentGetContextFix is disabled for the host; when true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean hasWrappedContext;

    private void initializeContext() {
        // The null check keeps the first wrapper, so later calls and repeated attaches never
        // replace it.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectFragment() {
        // The flag is set before the call, so both onAttach overloads together inject at most
        // once, and a throwing injection is not retried.
        if (!injected) {
            injected = true;
            // unsafeCast hands the abstract base over as NestedItineraryFragment and relies on the
            // runtime instance being that subclass.
            final HiltFragment unsafeCasted = this;
            ((HiltFragmentInjector) generatedComponent()).injectFragment((NestedItineraryFragment) UnsafeCasts.unsafeCast(unsafeCasted));
        }
    }

    @Override
    public Context getContext() {
        // The base context is null before attach. The method then returns null unless the flag is
        // set, in which case the existing wrapper is returned.
        if (super.getContext() == null && !hasWrappedContext) return null;
        initializeContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone's context wraps the inflater, so views inflated for this fragment see a
        // context tied to it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking on the volatile field: the unlocked read skips the lock once a
        // manager exists, and the second check stops two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * getComponentManager calls this at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach called multiple times with different Contexts.
        ContextWrapper contextWrapper = componentContext;
        // A wrapper left from an earlier attach must belong to this same activity, otherwise
        // checkState throws IllegalStateException.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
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
