package app.hotel;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity;

import wh.g_2;

import app.di2.BaseActivity2;

public abstract class HotelInfoBaseActivity extends BaseActivity2 implements zh.b_2 {
    public g_2 subscriptions;

    // Generated component manager.
    public volatile wh.a_2 componentManager;

    public final Object componentLock = new Object();
    public boolean injected = false;

    public HotelInfoBaseActivity() {
        super();
        // Registered in the constructor so the callback exists before any lifecycle method runs.
        registerActivityListener();
    }

    private void registerActivityListener() {
        this.T(new f.b_2() {
            @Override
            public void a(Context context) {
                injectHotelInfo();
            }
        });
    }

    /**
     * Injects this activity's dependencies on the first call only.
     */
    public void injectHotelInfo() {
        // The flag is set before injecting, so any later call, even a re-entrant one, skips
        // injection.
        if (!injected) {
            injected = true;
            ((HotelInfoInjector) e()).inject(((HotelInfoActivity) zh.d_2.a(this)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    private void injectIfNeeded() {
        // Skipped unless the Application implements zh.b_2; subscriptions then stays null, which
        // onDestroy checks for.
        if (getApplication() instanceof zh.b_2) {
            g_2 subscriptions = getComponentManager().b();
            this.subscriptions = subscriptions;
            if (subscriptions.b()) {
                subscriptions.c(i());
            }
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.a(this, super.h());
    }

    public final wh.a_2 getComponentManager() {
        // Double-checked locking on componentLock; volatile makes the instance visible across
        // threads, so only one is created.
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
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions!=null){
            subscriptions.a();
        }
    }

}
