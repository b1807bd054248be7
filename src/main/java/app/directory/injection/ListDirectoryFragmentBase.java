package app.directory.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g1_2;

import b7.a_2;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryVideoFragment;

import wh.f_2;

import zh.b_2;
import zh.c_2;
import zh.d_2;

/**
 * Base of {@link DirectoryVideoFragment} that holds its generated component
 * and injects the fragment when it is attached.
 */

public abstract class ListDirectoryFragmentBase<VB extends a_2>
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
     * Written only alongside hostContext, on the first initializeContext(), and never reset.
     */
    public boolean isHiltContext;

    private void initializeContext() {
        // Only the first call builds the wrapper. Later attaches reuse it, which the y0 check
        // relies on.
        if (hostContext == null) {
            hostContext = f_2.b(super.C(), this);
            isHiltContext = sh.a_2.a(super.C());
        }
    }

    @Override
    public Context C() {
        // Null only before any wrapper exists. After that, the cached wrapper is returned even if
        // super.C() is null.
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
        // cloneInContext yields a new inflater, and the one from super.L0 is not modified.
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
     * Volatile read plus a second null check under the lock ensures one manager per fragment.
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
            // Set before inject, so the second attach overload is a no-op and a thrown inject is
            // not retried.
            injected = true;
            ((DirectoryPageFragmentInjector) e()).inject((DirectoryVideoFragment) d_2.a(this));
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
        // The condition holds on the first attach, when hostContext is null. Afterwards it
        // requires f_2.d(wrapper) to be the new activity, since the first wrapper and injection
        // are kept.
        c_2.c(
            wrapper == null || f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should"
                + " not be retained.");

        // Idempotent after the first run, so y0 and z0 together still wrap and inject once.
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
