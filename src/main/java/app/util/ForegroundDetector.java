/*
 * Tracks whether any activity is in the foreground, using lifecycle callbacks that init registers
 * once on the Application; get throws until init has run. A resume marks the app foreground at
 * once and cancels any pending background check. A pause schedules checkBackground 500 ms later,
 * and it flips to background only if no resume has cleared paused in the meantime. Both callbacks
 * and the delayed check run through the same Handler.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;

import logging.Logger;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "i";
    public static ForegroundDetector instance;
    public Runnable backgroundRunnable;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the detector, so
     * delayed checks run there.
     */
    public Handler handler = new Handler();
    /**
     * A weak reference, so keeping the last started activity here does not keep it from being
     * collected.
     */
    public WeakReference lastActivity;
    public boolean inForeground = false;
    /**
     * Starts true so that checkBackground only acts after a pause that no resume has followed.
     */
    public boolean paused = true;

    public static ForegroundDetector get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundSingleton is not initialised - invoke at least once with parameterised init/get");
        } else {
            return instance;
        }
    }

    /**
     * Synchronized, so concurrent first calls create and register one detector; later calls return
     * it and ignore the app argument.
     */
    public static synchronized ForegroundDetector init(Application app) {
        if (instance == null) {
            ForegroundDetector instance2 = new ForegroundDetector();
            instance = instance2;
            app.registerActivityLifecycleCallbacks(instance2);
        }
        return instance;
    }

    public boolean isInForeground() {
        return this.inForeground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.paused = false;
        boolean was = this.inForeground;
        this.inForeground = true;
        Runnable runnable = this.backgroundRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        // "went foreground" is logged only on the false-to-true transition, not on every resume.
        if (!was) {
            Logger.instance.log(TAG, "went foreground");
        } else {
            Logger.instance.log(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.paused = true;
        Runnable runnable = this.backgroundRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        Handler handler2 = this.handler;
        Runnable r1 = new Runnable() {
            public final void run() {
                ForegroundDetector.this.checkBackground();
            }
        };
        this.backgroundRunnable = r1;
        // Moving from activity A to B pauses A and then resumes B within 500 ms; the resume
        // removes this runnable, so no background transition happens.
        handler2.postDelayed(r1, 500);
    }

    public final void checkBackground() {
        // Exits unchanged if the app was never foreground or an activity resumed after the pause.
        if (!this.inForeground || !this.paused) {
            Logger.instance.log(TAG, "still foreground");
            return;
        }
        this.inForeground = false;
        Logger.instance.log(TAG, "went background");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.lastActivity = new WeakReference(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
