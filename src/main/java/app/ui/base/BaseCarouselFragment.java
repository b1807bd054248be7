package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.g1_2;

import sh.a_2;

import galsatia.com.galsatia.features.home.view.CarouselFragment;

import wh.f_2;

import zh.c_2;
import zh.d_2;

/**
 * Both attach overrides set up the context and then inject. Guards keep repeated attaches from
 * redoing either step.
 */
public abstract class BaseCarouselFragment extends Fragment implements zh.b_2 {
    public final Object componentLock = new Object();
    public volatile f_2 componentManager;
    public ContextWrapper componentContext;
    public boolean injected = false;

    public boolean hasWrappedContext;

    /**
     * Only the first call assigns componentContext. hasWrappedContext is never set without it.
     */
    private void initializeContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.C(), this);
            hasWrappedContext = a_2.a(super.C());
        }
    }

    public void injectFragment() {
        // Setting the flag first means neither a repeat call nor a thrown injection will inject
        // again. The cast fails unless this is a CarouselFragment.
        if (!injected) {
            injected = true;
            final BaseCarouselFragment unsafeCasted = this;
            ((CarouselFragmentInjector) e()).injectCarouselFragment((CarouselFragment) d_2.a(unsafeCasted));
        }
    }

    @Override
    public Context C() {
        // Null comes back only when super.C() is null and no wrapper was recorded. Otherwise the
        // cached wrapper is returned.
        if (super.C() == null && !hasWrappedContext) return null;
        initializeContext();
        return componentContext;
    }

    @Override
    public LayoutInflater L0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.L0(savedInstanceState);
        // This returns a clone, so the inflater from super stays unchanged.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final f_2 getComponentManager() {
        // With a volatile field and a locked recheck, at most one manager exists even with
        // concurrent callers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.b(this, super.h());
    }

    @Override
    public void y0(Activity activity) {
        super.y0(activity);
        // onAttach called multiple times with different Contexts.
        ContextWrapper contextWrapper = componentContext;
        c_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initializeContext();
        injectFragment();
    }

    @Override
    public void z0(Context context) {
        super.z0(context);
        initializeContext();
        injectFragment();
    }
}
