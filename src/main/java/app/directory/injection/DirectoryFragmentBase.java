package app.directory.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g1_2;

import b7.a_2;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryFragment;

import wh.f_2;

import zh.b_2;
import zh.c_2;
import zh.d_2;

/**
 * Base of {@link DirectoryFragment} that holds its generated component
 * and injects the fragment when it is attached.
 */

public abstract class DirectoryFragmentBase<VB extends a_2>
    extends DirectoryBaseFragment<VB>
    implements b_2 {
    // The component manager is lazily created in fragmentComponentManager(), only if it
    // is needed.
    public volatile f_2 cachedFragmentComponentManager;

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
            hostContext = f_2.b(super.C(), this);
            isHiltContext = sh.a_2.a(super.C());
        }
    }

    @Override
    public Context C() {
        // Returns null only before any wrapper exists. Once isHiltContext is true, the cached
        // wrapper is returned even after super.C() becomes null.
        if (super.C() == null && !isHiltContext) {
            return null;
        }
        initializeContext();
        return hostContext;
    }

    @Override
    public LayoutInflater L0(Bundle savedInstanceState) {
        // To get the custom layout inflater that we need to inject the component, we need to
        // pass in a ContextWrapper that injects the component.
        LayoutInflater inflater = super.L0(savedInstanceState);
        // cloneInContext returns a new inflater, so the one from super.L0 is left unchanged.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object e() {
        return fragmentComponentManager().e();
    }
    
    @Override
    public g1_2.c_2 h() {
        return vh.a_2.b(
                this, super.h());
    }

    /**
     * Double-checked creation: at most one manager per fragment, and the volatile field publishes
     * it to other threads.
     */
    public final f_2 fragmentComponentManager() {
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
    public f_2 createFragmentComponentManager() {
        return new f_2(this);
    }

    public void injectFragment() {
        if (!injected) {
            // The flag is set before inject, so the second attach overload becomes a no-op and a
            // failed inject is not retried.
            injected = true;
            ((DirectoryFragmentInjector) e()).inject((DirectoryFragment) d_2.a(this));
        }
    }


    /**
     * Attach callback taking the host {@link Activity}.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void y0(Activity activity) {
        super.y0(activity);

        // Check if the argument has the same context as the one cached by previous
        // attach call
        ContextWrapper wrapper = hostContext;
        // The condition is true on the first attach, when hostContext is null. Later it compares
        // f_2.d(wrapper) with the new activity, because the wrapper and injection from the first
        // attach are kept.
        c_2.c(
            wrapper == null || f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should"
                + " not be retained.");

        // Both steps are idempotent, so running both attach overloads still wraps and injects
        // once.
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
