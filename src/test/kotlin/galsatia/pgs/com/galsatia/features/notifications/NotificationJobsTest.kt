/*
 * Covers the trip's timed notification and push handling under Robolectric, with StubBackend
 * started for the class and the FreshWork rule supplying the work waits. The alarm tests find the
 * trip's alarm among the AlarmManager's scheduled ones, fire it, and read the
 * NotificationManager's posted notifications. The push tests log in, reach home either in front or
 * paused, and push for demo-TRIP123 through HomeRun. Each push type is then checked as a system
 * notification, together with the screen its tap opens, or as a dialog showing the pushed text.
 * The last test matches this device's Firebase token against the backend's registered devices.
 */
package galsatia.pgs.com.galsatia.features.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.SUCCEEDED
import com.google.firebase.messaging.FirebaseMessaging
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.login.LoginSteps.await
import galsatia.pgs.com.galsatia.features.login.LoginSteps.loginToDemoTrip
import galsatia.com.galsatia.features.home.view.HomeViewModel
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import org.json.JSONObject
import android.os.Looper
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import galsatia.com.galsatia.features.home.view.HomeRun
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/**
 * Jobs 37 and 38 (R1, R2, S1, B10, R4): a login and a reboot set the trip's timed notification, which fires once; a push
 * refreshes the trip from the server and reloads the home that shows it, and a push of each type is a system notification
 * while the app is away or a dialog while it is in front; home registers the device for push.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()
    /**
     * These are getters, so every access reads the current test's application; notifications is
     * re-read on each use, which lets a test compare counts before and after a firing.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Only alarms whose saved PendingIntent carries EXTRA_NOTIFICATION_ID are the trip's; any
     * other alarm the app schedules is ignored.
     */
    private fun tripAlarms() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.hasExtra("EXTRA_NOTIFICATION_ID") }
    /**
     * Reads the destination of every stored itinerary straight from the app's SQLite file, one
     * string per row.
     */
    private fun destinations() = app.openOrCreateDatabase("galsatia.db", 0, null).use { db ->
        db.rawQuery("SELECT destination FROM itinerary", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    @Test
    fun aRebootSetsTheTripNotificationWhichFiresOnceInItsChannel() {
        LoginSteps.enter("demo", "TRIP123")
        // Home is paused right after setup, so the first firing happens with the app away and ends
        // as a system notification.
        val home = Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().pause()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(SUCCEEDED), work.await(BootWorker::class.java))
        // single() fails on zero or on more than one, so it also proves the reboot did not add a
        // second trip alarm.
        val alarm = tripAlarms().single()
        assertEquals(1799452800_000L, alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        assertEquals(listOf(SUCCEEDED), work.await(NotificationWorker::class.java))
        assertEquals(listOf("Your tour starts tomorrow!"), notifications.map { it.extras.getString(Notification.EXTRA_TEXT) })
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notifications[0].channelId))
        // Once home is resumed, the same saved intent is broadcast again; this time the text must
        // appear as a dialog, and the notification count must stay at 1.
        home.resume()
        app.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        work.await(NotificationWorker::class.java)
        assertEquals("Your tour starts tomorrow!", LoginSteps.dialogMessage())
        assertEquals(1, notifications.size)
    }

    @Test
    fun aLoginSetsTheTripNotificationWithoutAReboot() {
        loginToDemoTrip()
        assertEquals(listOf(1799452800_000L), await { tripAlarms().map { it.triggerAtTime }.ifEmpty { null } })
    }

    @Test
    fun anAlarmForANotificationThatIsGoneShowsNothing() {
        // No alarm was scheduled for this id; the worker must fail and post nothing.
        app.sendBroadcast(NotificationBroadcastReceiver.createNotificationIntent(app, 999_999L))
        assertEquals(listOf(FAILED), work.await(NotificationWorker::class.java))
        assertEquals(emptyList<Notification>(), notifications)
    }

    @Test
    fun aPushThatTheTripWasUpdatedRefreshesItFromTheServer() {
        loginToDemoTrip()
        // Marks the stored destination stale, so only a refresh from the server can bring back the
        // trip's real destination.
        app.openOrCreateDatabase("galsatia.db", 0, null).use { it.execSQL("UPDATE itinerary SET destination = 'stale'") }
        HomeRun.push("demo-TRIP123")
        // Only the latest refresh run is checked, whatever runs the login itself started.
        assertEquals(SUCCEEDED, work.await(ItineraryRefreshService::class.java).last())
        assertEquals(listOf("Lisbon and Porto"), destinations())
    }

    @Test
    fun aPushTellsTheOpenHomeWhichOfItsStoredTripsChanged() {
        HomeRun.login()
        val sent = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent += intent }
        }, IntentFilter(MyFcmListenerService.ITINERARY_UPDATE_ACTION))
        HomeRun.push("demo-TRIP123")
        // LocalBroadcastManager delivers on the main looper, so idling it is what fills sent.
        shadowOf(Looper.getMainLooper()).idle()
        // home reloads only for the broadcast that names its current trip's stored id
        assertEquals(HomeRun.sql("SELECT id FROM itinerary WHERE refNumber = 'demo-TRIP123'")!!.toLong(), sent.single().getLongExtra("INTENT_ITINERARY_ID", 0L))
    }

    /** Home of demo-TRIP123 once loaded after the login, in front or, with [front] false, left for another app. */
    private fun home(front: Boolean) = LoginSteps.enter("demo", "TRIP123").let {
        // Waits for the view model to report DataLoaded before any pause, so pushes meet a loaded
        // home.
        Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().apply {
            HomeRun.until { get().viewModel.loadState.value is HomeViewModel.LoadState.DataLoaded }
            if (!front) pause()
        }
    }

    /** Pushes [type] with [text] (and [fields]) for demo-TRIP123; whether a dialog with the text has been shown. */
    private fun dialogShown(type: String, text: String, vararg fields: Pair<String, String>): Boolean {
        HomeRun.push("demo-TRIP123", "type" to type, "message" to text, *fields)
        // a refresh that the push starts may show home's own dialog after it
        return LoginSteps.await { ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == text } } != null
    }

    /** Pushes [type] with [text] (and [fields]) for demo-TRIP123; the text of each system notification shown, with the screen that tapping it opens (the top of its stack). */
    private fun shown(type: String, text: String, vararg fields: Pair<String, String>): List<Pair<String?, String?>> {
        HomeRun.push("demo-TRIP123", "type" to type, "message" to text, *fields)
        // Android shows none whose channel the app has not created
        notifications.forEach { assertNotNull(it.channelId, app.getSystemService(NotificationManager::class.java).getNotificationChannel(it.channelId)) }
        // A contentIntent may hold a whole back stack; its last saved intent is the screen on top,
        // for example MessagesActivity for a received message.
        return notifications.map { it.extras.getString(Notification.EXTRA_TEXT) to shadowOf(it.contentIntent).savedIntents.last().component?.className }
    }

    @Test
    fun aMessagePushIsANotificationThatOpensTheConversationOrADialogWithTheAppInFront() {
        val home = home(front = false)
        assertEquals(listOf("Your guide waits in the lobby" to MessagesActivity::class.java.name), shown("received", "Your guide waits in the lobby"))
        home.resume()
        // The text differs from the earlier push, so a dialog that matches can only come from this
        // one.
        assertTrue(dialogShown("received", "The bus leaves at nine"))
    }

    @Test
    fun aFlightChangePushIsANotificationThatOpensTheFlightOrADialogWithTheAppInFront() {
        val home = home(front = false)
        assertEquals(listOf("TP1350 now departs at 11:40" to FlightDetailsActivity::class.java.name), shown("flights", "TP1350 now departs at 11:40", "flightId" to "1"))
        home.resume()
        // Same flightId with a new time and new text, so the matched dialog belongs to this second
        // push.
        assertTrue(dialogShown("flights", "TP1350 now departs at 12:10", "flightId" to "1"))
    }

    @Test
    fun aForcedUpdatePushWhileAwayIsAnAlertThatOpensTheMessages() = home(front = false).let {
        assertEquals(listOf("Your itinerary has changed" to MessagesActivity::class.java.name), shown("force_update", "Your itinerary has changed"))
    }

    @Test
    fun aNoticePushWithTheAppInFrontIsADialog() = home(front = true).let { assertTrue(dialogShown("notify", "Pack a raincoat for tomorrow")) }

    @Test
    fun aPushToViewAnItineraryWhileAwayOpensTheItineraries() = home(front = false).let {
        assertEquals(listOf("Your Madrid trip is ready" to ItinerariesActivity::class.java.name), shown("view", "Your Madrid trip is ready"))
    }

    @Test
    fun homeRegistersTheDeviceTokenForTheTrip() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        loginToDemoTrip()
        assertEquals(listOf(SUCCEEDED), work.await(UpdateTokensWorker::class.java))
        val token = FirebaseMessaging.getInstance().token.result
        // Turns the backend's devices array into a list, then keeps only the entries with this
        // device's token, so other registrations are ignored.
        val devices = JSONObject(StubBackend.state()).getJSONArray("devices").let { d -> List(d.length()) { d.getJSONObject(it) } }
        assertEquals(listOf("demo-TRIP123"), devices.filter { it.getString("deviceToken") == token }.map { it.getString("referenceNumber") })
    }
}
