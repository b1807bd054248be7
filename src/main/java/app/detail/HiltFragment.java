package app.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.g1_2;

import sh.a_2;

import wh.f_2;

import zh.b_2;
import zh.c_2;
import zh.d_2;

/**
 * Attaching sets up the wrapped context and then injects once. Repeated attaches are harmless
 * because both steps are guarded.
 */
public abstract class HiltFragment extends Fragment implements b_2 {
    public final Object componentLock = new Object();
    public volatile f_2 componentManager;
    public ContextWrapper componentContext;
    public boolean injected = false;

    public boolean hasWrappedContext;

    private void initializeContext() {
        // Only the first call assigns componentContext, and hasWrappedContext is set alongside it.
        if (componentContext == null) {
            componentContext = f_2.b(super.C(), this);
            hasWrappedContext = a_2.a(super.C());
        }
    }

    public void injectFragment() {
        // The flag is set first, so a failed injection is not retried. The cast throws unless this
        // is a NestedItineraryFragment.
        if (!injected) {
            injected = true;
            final HiltFragment unsafeCasted = this;
            ((HiltFragmentInjector) e()).injectFragment((NestedItineraryFragment) d_2.a(unsafeCasted));
        }
    }

    @Override
    public Context C() {
        // This returns null only when super.C() is null and no wrapper was recorded. Otherwise it
        // returns the cached wrapper.
        if (super.C() == null && !hasWrappedContext) return null;
        initializeContext();
        return componentContext;
    }

    @Override
    public LayoutInflater L0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.L0(savedInstanceState);
        // Cloning leaves the inflater from super unchanged.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final f_2 getComponentManager() {
        // Double-checked locking on a volatile field keeps it to a single manager under concurrent
        // calls.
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
