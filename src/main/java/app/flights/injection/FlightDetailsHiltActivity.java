package app.flights.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.g1_2;

import app.di2.BaseActivity;

import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity;

import wh.g_2;

public abstract class FlightDetailsHiltActivity extends BaseActivity implements zh.b_2 {
    public volatile wh.a_2 activityComponent;
    public final Object componentLock = new Object();
    public g_2 componentManager;
    public boolean injected = false;

    private void initComponentManager() {
        // The manager is only set up when the application implements zh.b_2. Otherwise it stays
        // null and onDestroy skips releasing it.
        if (getApplication() instanceof zh.b_2) {
            componentManager = getActivityComponent().b();

            if (componentManager.b()) {
                componentManager.c(i());
            }
        }
    }

    private void setupInjection() {
        T(new f.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object e() {
        return getActivityComponent().e();
    }

    @Override
    public g1_2.c_2 h() {
        return vh.a_2.a(this, super.h());
    }

    public final wh.a_2 getActivityComponent() {
        // Double-checked lazy creation of the component manager
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    // Created once; every later call returns this same instance.
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    public wh.a_2 createActivityComponent() {
        return new wh.a_2(this);
    }

    public void injectActivity() {
        // The flag is set before injecting, so repeated callbacks inject at most once. If inject
        // throws, it is not retried.
        if (!injected) {
            injected = true;
            ((FlightDetailsInjector) e())
                    .inject((FlightDetailsActivity) zh.d_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when initComponentManager skipped setup.
        if (componentManager != null) {
            componentManager.a();
        }
    }

    public FlightDetailsHiltActivity() {
        super();
        // The injection callback is registered from the constructor, before any lifecycle method
        // of this activity runs.
        setupInjection();
    }
}
