package daily;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g1_2;

import app.di2.BarsFragment;

import sh.a_2;

import galsatia.features.daily.view.DailyFragment;

import wh.f_2;

import zh.b_2;
import zh.c_2;
import zh.d_2;

/**
 * The injected flag and the componentContext null check make each attach path safe to repeat. The
 * first call sets things up, and later calls change nothing.
 */
public abstract class BaseDailyFragment extends BarsFragment implements b_2 {
    public final Object componentLock = new Object();
    public volatile f_2 componentManager;
    public ContextWrapper componentContext;
    public boolean injected = false;

    public boolean hasWrappedContext;

    /**
     * The body runs once. hasWrappedContext is only set together with a non-null componentContext.
     */
    private void initializeContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.C(), this);
            hasWrappedContext = a_2.a(super.C());
        }
    }

    public void injectFragment() {
        // The flag is set before injecting, so a failed injection is not retried. The cast throws
        // unless this is a DailyFragment.
        if (!injected) {
            injected = true;
            final BaseDailyFragment unsafeCasted = this;
            ((DailyFragmentInjector) e()).injectFragment((DailyFragment) d_2.a(unsafeCasted));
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
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final f_2 getComponentManager() {
        // The volatile field plus the second check under the lock mean that at most one manager is
        // created.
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
