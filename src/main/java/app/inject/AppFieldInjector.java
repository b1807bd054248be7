/*
 * Static setters that store a notification manager, a settings repository and a worker factory
 * straight into a BaseApp's public fields. They keep no state and check nothing, so a later call
 * overwrites an earlier one.
 */
package app.inject;

import android.app.NotificationManager;

import workers.AppWorkerFactory;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

import app.prefs.SettingsRepository;

public abstract class AppFieldInjector {
    public static void setNotificationManager(BaseApp app, NotificationManager notificationManager) {
        app.notificationManager = notificationManager;
    }

    public static void setSettingsRepository(BaseApp app, SettingsRepository settingsRepository) {
        // The repository goes into the field named sharedPrefs, not a field named after its type.
        app.sharedPrefs = settingsRepository;
    }

    public static void setWorkerFactory(BaseApp app, AppWorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
