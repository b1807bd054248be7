/*
 * Adds Hilt injection to a fragment built on BarsFragment and injects it as DailyFragment through
 * DailyFragmentInjector. On attach the host context is wrapped, and getContext and the layout
 * inflater return wrappers tied to this fragment. The FragmentComponentManager is created once
 * under componentLock. ViewModels default to Hilt's fragment factory.
 */
package daily;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.di2.BarsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseDailyFragment extends BarsFragment implements GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;
    /**
     * Created from BarsFragment's context on first need and kept afterwards.
     */
    public ContextWrapper componentContext;
    public boolean injected = false;

    /**
     * True when FragmentGetContextFix is disabled, so getContext still returns the wrapper after
     * the base context is null.
     */
    public boolean hasWrappedContext;

    private void initializeContext() {
        // The first wrapper wins, and later attaches reuse it.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectFragment() {
        // The flag goes up before injecting, so the two attach overloads inject at most once and a
        // failed injection is not repeated.
        if (!injected) {
            injected = true;
            // The cast assumes the runtime object is a DailyFragment.
            final BaseDailyFragment unsafeCasted = this;
            ((DailyFragmentInjector) generatedComponent()).injectFragment((DailyFragment) UnsafeCasts.unsafeCast(unsafeCasted));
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
        // The cloned inflater's context wraps the original inflater, binding inflated views to
        // this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The volatile field makes the fast path read a complete manager, and the locked recheck
        // stops a duplicate manager.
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
        // An existing wrapper must belong to this activity, otherwise IllegalStateException is
        // thrown.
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
