/*
 * Adds Hilt injection to a fragment and injects it as CarouselFragment through
 * CarouselFragmentInjector. The host context is wrapped on attach, and getContext and the layout
 * inflater return wrappers tied to this fragment. The FragmentComponentManager is created once
 * under componentLock. ViewModels default to Hilt's fragment factory.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import galsatia.com.galsatia.features.home.view.CarouselFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseCarouselFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;
    /**
     * Built from the host context on first need and then reused for the instance's whole life.
     */
    public ContextWrapper componentContext;
    public boolean injected = false;

    /**
     * True when FragmentGetContextFix is disabled, which keeps getContext returning the wrapper
     * after the base context turns null.
     */
    public boolean hasWrappedContext;

    private void initializeContext() {
        // Creation happens only once; a second attach keeps the existing wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectFragment() {
        // Setting the flag first means both attach overloads inject only once, even if the
        // injector throws.
        if (!injected) {
            injected = true;
            // The cast assumes the runtime object is a CarouselFragment.
            final BaseCarouselFragment unsafeCasted = this;
            ((CarouselFragmentInjector) generatedComponent()).injectCarouselFragment((CarouselFragment) UnsafeCasts.unsafeCast(unsafeCasted));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while unattached unless the flag is set, in which case it returns the
        // cached wrapper.
        if (super.getContext() == null && !hasWrappedContext) return null;
        initializeContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapping the inflater and bound to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The volatile field lets the unlocked check see a fully assigned manager, and the locked
        // recheck prevents a second creation.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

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
        // A leftover wrapper must point to the same activity, or an IllegalStateException stops
        // the attach.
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
