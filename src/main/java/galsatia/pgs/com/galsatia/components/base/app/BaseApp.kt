/*
 * Application class that sets up process-wide services at start-up and holds a few global flags.
 * onCreate publishes the instance through the companion, starts the network and foreground
 * monitors, picks a map access token, and registers two notification channel groups with alert and
 * silent channels under them. It then installs an RxJava error handler and starts loading sync
 * state on the main scope. It also gives WorkManager a configuration built from the injected
 * worker factory, and keeps active and debug as plain fields that callers toggle and read.
 */
package galsatia.pgs.com.galsatia.components.base.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import androidx.work.Configuration
import app.inject.InjectableApp
import app.itinerary4.NetworkMonitor
import app.prefs.SettingsRepository
import app.resources2.ColorIds
import app.resources2.ResourceIdsPrimary2
import app.ui.window.WindowInsetsHelper
import app.util.ForegroundDetector
import com.mapbox.common.MapboxOptions
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import workers.AppWorkerFactory

class BaseApp : InjectableApp(), Configuration.Provider {
    companion object {
        /**
         * Set first thing in onCreate; since it is lateinit, reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApp
    }

    @Inject
    lateinit var sharedPrefs: SettingsRepository

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    /**
     * WorkManager asks for this configuration when it initialises, so workerFactory must already
     * be injected by then or the lateinit read throws.
     */
    override fun getWorkManagerConfiguration() =
        Configuration.Builder().setWorkerFactory(workerFactory).build()


    /**
     * Both flags start false and change only through setDebug, markActive and markInactive;
     * nothing here persists them across process restarts.
     */
    private var debug: Boolean = false

    private var active: Boolean = false

    fun markInactive() {
        active = false
    }

    fun markActive() {
        active = true
    }

    @Inject
    lateinit var notificationManager: NotificationManager

    /**
     * The two groups are registered before any channel, because every channel created below sets
     * its group to one of these two group ids. Six channels go to the alerts group and three to
     * the silent schedule group, and the helpers receive the manager as this.
     */
    fun createNotificationChannels() =
        notificationManager.run {
            val alertsGroup = NotificationChannelGroup(
                getString(ResourceIdsPrimary2.channel_group_fav_and_user_notifications_id),
                getString(ResourceIdsPrimary2.channel_group_fav_and_user_notifications_name)
            )
            val silentGroup = NotificationChannelGroup(
                getString(ResourceIdsPrimary2.channel_group_schedule_id),
                getString(ResourceIdsPrimary2.channel_group_schedule_name)
            )
            createNotificationChannelGroup(alertsGroup)
            createNotificationChannelGroup(silentGroup)
            //Alert channels
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.channel_calendar_alerts_id),
                getString(ResourceIdsPrimary2.channel_calendar_alerts_name)
            )
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.channel_my_stop_alerts_id),
                getString(ResourceIdsPrimary2.channel_my_stop_alerts_name)
            )
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.channel_user_triggered),
                getString(ResourceIdsPrimary2.channel_user_triggered_name)
            )
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.check_in_announcement_id),
                getString(ResourceIdsPrimary2.channel_check_in)
            )
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.channel_background_staff_id),
                getString(ResourceIdsPrimary2.channel_background_staff_name)
            )
            createAlertChannel(
                this,
                getString(ResourceIdsPrimary2.app_update_id),
                getString(ResourceIdsPrimary2.app_update_channel_name)
            )
            //Silent
            createSilentChannel(
                this,
                getString(ResourceIdsPrimary2.channel_current_schedule_id),
                getString(ResourceIdsPrimary2.channel_current_schedule_name)
            )

            createSilentChannel(
                this,
                getString(ResourceIdsPrimary2.channel_schedule_updates_id),
                getString(ResourceIdsPrimary2.channel_schedule_updates_name)
            )

            createSilentChannel(
                this,
                getString(ResourceIdsPrimary2.channel_background_scheduled_id),
                getString(ResourceIdsPrimary2.channel_background_scheduled_name)
            )

        }

    /**
     * Channels get IMPORTANCE_LOW, so their notifications are shown without sound. Android
     * keeps the importance, lights and vibration of a channel that already exists, so changes here
     * only affect new installs.
     */
    fun createSilentChannel(
        notificationManager: NotificationManager,
        id: String,
        name: String
    ) {
        NotificationChannel(
            id,
            name,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            enableLights(false)
            enableVibration(false)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            group = getString(ResourceIdsPrimary2.channel_group_schedule_id)
            setShowBadge(false)
        }.also { notificationManager.createNotificationChannel(it) }
    }

    fun createAlertChannel(
        notificationManager: NotificationManager,
        id: String,
        name: String
    ) {
        // High importance lets these notifications play sound and appear as heads-up. Unlike the
        // silent channels, lights use the notificationLight colour and launcher badges are shown.
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            enableVibration(true)
            lightColor = getColor(ColorIds.notificationLight)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            group = getString(ResourceIdsPrimary2.channel_group_fav_and_user_notifications_id)
            setShowBadge(true)
        }.also { notificationManager.createNotificationChannel(it) }
    }

    fun installRxErrorHandler() {
        // Undeliverable and interrupted errors are only logged, anything else is rethrown
        val errorHandler: (Throwable) -> Unit = { e ->
            if (e !is UndeliverableException && e !is InterruptedException) {
                // Wrapping in RuntimeException ends the lambda here, so Logger.e below runs only
                // for the two tolerated types.
                throw RuntimeException(e)
            }
            Logger.e(e)
        }
        // Process-wide: replaces any handler RxJavaPlugins held before.
        RxJavaPlugins.setErrorHandler(errorHandler)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so that code started later in onCreate can already reach
        // BaseApp.instance.
        instance = this
        NetworkMonitor.init(applicationContext)
        ForegroundDetector.init(this)
        // The map access token depends on the result of WindowInsetsHelper.isSupported() and is
        // set once, at process start.
        if (WindowInsetsHelper.isSupported()) {
            MapboxOptions.accessToken = getString(ResourceIdsPrimary2.mapbox_access_token)
        } else {
            MapboxOptions.accessToken = getString(ResourceIdsPrimary2.mapbox_access_token_fallback)
        }
        // Uses the injected notificationManager, so injection must be complete by this point.
        // Channels are registered again on every start, and Android treats an existing id as an
        // update.
        createNotificationChannels()
        installRxErrorHandler()
        // MainScope dispatches on the main thread, so loadSyncState begins only after onCreate
        // returns, and code running right after onCreate cannot assume the state is loaded.
        MainScope().launch {
            sharedPrefs.loadSyncState()
        }

    }

    fun isActive() = active

    fun isDebug() = debug

    fun setDebug(enabled: Boolean) {
        debug = enabled
    }
}
