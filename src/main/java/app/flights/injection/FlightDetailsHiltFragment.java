package app.flights.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.g1_2;

import sh.a_2;

import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment;

import wh.f_2;

import zh.b_2;
import zh.c_2;
import zh.d_2;

public abstract class FlightDetailsHiltFragment extends Fragment implements b_2 {
    public ContextWrapper componentContext;
    public volatile f_2 fragmentComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public boolean hasInjectedContext;


    private void initializeComponentContext() {
        // Built once. Later calls keep the first wrapper even if super.C() returns something else.
        if (componentContext == null) {
            componentContext = f_2.b(super.C(), this);
            hasInjectedContext = a_2.a(super.C());
        }
    }

    @Override
    public Context C() {
        // Returns null only when super.C() is null and hasInjectedContext is false. Otherwise it
        // returns the wrapper, building it on first use.
        if (super.C() == null && !hasInjectedContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater L0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.L0(savedInstanceState);
        // Returns a clone, not the inflater the superclass gave.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    public final f_2 getComponentManager() {
        // Double-checked lazy creation of the component manager
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    // Created once under the lock. The volatile field makes the published instance
                    // visible to other threads.
                    fragmentComponentManager = createComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    public void injectFragment() {
        // Both attach overrides call this. The flag, set before injecting, keeps it to one
        // injection even if inject throws.
        if (!injected) {
            injected = true;
            ((FlightDetailsFragmentInjector) e())
                    .inject((FlightDetailsFragment) d_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.b(this, super.h());
    }

    @Override
    public void y0(Activity activity) {
        super.y0(activity);
        ContextWrapper componentContext = this.componentContext;
        // The check passes on the first attach, when there is no wrapper yet, or when f_2.d of the
        // existing wrapper is this same activity. Any other activity fails it.
        c_2.c(
                componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectFragment();
    }

    @Override
    public void z0(Context context) {
        super.z0(context);
        initializeComponentContext();
        injectFragment();
    }
}
