package daily;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import galsatia.features.daily.view.DailyActivity;
import galsatia.pgs.com.galsatia.features.journals.view.activity.BaseJournalActivity;

import wh.g_2;

/**
 * The callback registered in the constructor injects the activity once. onCreate and onDestroy
 * only manage injectionLifecycle.
 */
public abstract class BaseDailyActivity extends BaseJournalActivity implements zh.b_2 {
    public final Object componentLock = new Object();
    public volatile wh.a_2 componentManager;
    public g_2 injectionLifecycle;

    public boolean injected = false;

    public BaseDailyActivity() {
        registerInjectionCallback();
    }

    // Injects the activity as soon as a context becomes available.
    private void registerInjectionCallback() {
        T(
                new f.b_2() {
                    @Override
                    public void a(Context context) {
                        injectDailyActivity();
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

    public void injectDailyActivity() {
        // The flag is set before injecting, so a repeat call or a failed first attempt never
        // injects again. The cast throws unless this is a DailyActivity.
        if (!injected) {
            injected = true;
            final BaseDailyActivity unsafeCasted = this;
            ((DailyActivityInjector) e()).injectDailyActivity((DailyActivity) zh.d_2.a(unsafeCasted));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    public final wh.a_2 getComponentManager() {
        // Double-checked locking on a volatile field means concurrent callers build at most one
        // manager.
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
        // This must run after super.onCreate.
        maybeCreateComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stays null when the application is not a zh.b_2 or onCreate never ran.
        if (injectionLifecycle != null) {
            injectionLifecycle.a();
        }
    }
}
