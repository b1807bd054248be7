package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.di2.BaseActivity2;

import galsatia.com.galsatia.features.home.view.MainActivity;

import wh.g_2;

/**
 * Injection runs once, from the callback registered in the constructor. The lifecycle overrides
 * only handle injectionLifecycle.
 */
public abstract class BaseMainActivity extends BaseActivity2 implements zh.b_2 {
    public final Object componentLock = new Object();
    public volatile wh.a_2 componentManager;
    public g_2 injectionLifecycle;

    public boolean injected = false;

    public BaseMainActivity() {
        registerInjectionCallback();
    }

    // Injects the activity as soon as a context becomes available.
    private void registerInjectionCallback() {
        T(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        injectMainActivity();
                    }
                });
    }

    private void maybeCreateComponentLifecycle() {
        // Only set up the holder when the application provides generated components.
        if (getApplication() instanceof zh.b_2) {
            injectionLifecycle = getComponentManager().b();
            if (injectionLifecycle.b()) {
                injectionLifecycle.c(i());
            }
        }
    }

    public void injectMainActivity() {
        // The guard is set before the injection call, so a second call or a failed first one does
        // nothing. The cast throws unless this is a MainActivity.
        if (!injected) {
            injected = true;
            final BaseMainActivity unsafeCasted = this;
            ((MainActivityInjector) e()).injectMainActivity((MainActivity) zh.d_2.a(unsafeCasted));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final wh.a_2 getComponentManager() {
        // Because the field is volatile and rechecked under the lock, only one manager is ever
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

    public wh.a_2 createComponentManager() {
        return new wh.a_2(this);
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.a(this, super.h());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must follow super.onCreate.
        maybeCreateComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null if the application is not a zh.b_2 or onCreate never ran.
        if (injectionLifecycle != null) {
            injectionLifecycle.a();
        }
    }
}
