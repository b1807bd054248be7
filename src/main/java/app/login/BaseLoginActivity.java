package app.login;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.di2.BaseActivity;
import galsatia.pgs.com.galsatia.features.login.LoginActivity;
import wh.g_2;

/**
 * Base for LoginActivity: creates its component holder lazily and injects exactly once.
 */
public abstract class BaseLoginActivity extends BaseActivity implements zh.b_2 {

    public g_2 stateHolder;
    public final Object lock = new Object();
    public volatile wh.a_2 componentManager;
    public boolean injected = false;

    public BaseLoginActivity() {
        // Registered in the constructor so the listener exists before onCreate runs.
        setupInjection();
    }

    private void setupInjection() {
        // Inject once a context becomes available
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                injectOnce();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof zh.b_2) {
            stateHolder = getComponentHolder().b();
            if (stateHolder.b()) {
                stateHolder.c(i());
            }
        }
    }

    @Override
    public final Object e() {
        return getComponentHolder().e();
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.a(this, super.h());
    }

    public final wh.a_2 getComponentHolder() {
        // Double-checked locking; the volatile field makes the published holder visible across
        // threads.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentHolder();
                }
            }
        }
        return componentManager;
    }

    public wh.a_2 createComponentHolder() {
        return new wh.a_2(this);
    }

    public void injectOnce() {
        // Guard prevents a second injection if the context callback fires again.
        if (!injected) {
            injected = true;
            LoginActivityInjector injector = (LoginActivityInjector) e();
            injector.inject((LoginActivity) zh.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when onCreate skipped assignment, so the check avoids a null call.
        g_2 stateHolder = this.stateHolder;
        if (stateHolder != null) {
            stateHolder.a();
        }
    }
}
