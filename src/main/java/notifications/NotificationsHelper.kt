/*
 * Schedules, looks up and cancels an itinerary's local notifications, using AlarmManager alarms
 * whose PendingIntents target NotificationBroadcastReceiver. Stored TIME notifications and flight
 * reminders get request codes derived from their ids. Setting an alarm again with the same code
 * replaces the earlier one, and cancelling rebuilds the same code to remove it. Flight reminders
 * fire a day and three hours before scheduled departure, and any trigger already in the past is
 * skipped. Clearing cancels alarms and shown notifications before it deletes the stored rows,
 * because those rows are what identify the alarms.
 */
package notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.db.entity.Itinerary
import app.db.entity.Itinerary2
import app.db.entity.NotificationEntity
import app.db.entity.NotificationType
import app.notification.FlightNotificationData
import app.sync.resolveTriggerTime
import flight.DbFlight
import javax.inject.Inject
import model.NotificationViewModel
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver

class NotificationsHelper @Inject constructor(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val notificationManager: NotificationManager,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /**
     * Offsets before scheduled departure in milliseconds: 86,400,000 ms is 24 hours and 10,800,000
     * ms is 3 hours.
     */
    enum class FlightNotificationType(val offset: Long) {
        DAY_BEFORE(86_400_000L),
        HOURS_BEFORE(10_800_000L)
    }

    /**
     * Only TIME notifications are scheduled here, and a notification whose trigger time resolves
     * to null is skipped.
     */
    fun scheduleNotifications(itinerary: Itinerary) {
        val now = System.currentTimeMillis()
        galsatiaDatabase.notificationDao().getByItineraryIdAndType(itinerary.id, NotificationType.TIME).forEach { notification ->
            val time = notification.resolveTriggerTime(itinerary, galsatiaDatabase.stayDataDao().getByItineraryId(itinerary.id)) ?: return@forEach
            if (time > now) {
                // RTC_WAKEUP wakes the device at that wall-clock time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, notificationIntent(notification.id))
            }
        }
    }

    fun scheduleReminders(itineraryId: Long) {
        flights(itineraryId).forEach { showFlightNotification(it, itineraryId) }
    }

    fun updateNotifications(itinerary: Itinerary, displayTokenSnack: Boolean) {
        scheduleNotifications(itinerary)
        scheduleReminders(itinerary.id)
    }

    /**
     * For example, a departure at 1,000,000,000 ms gives alarms at 913,600,000 (DAY_BEFORE) and
     * 989,200,000 (HOURS_BEFORE); any of these already past is skipped.
     */
    fun showFlightNotification(flight: DbFlight, itineraryId: Long) {
        val now = System.currentTimeMillis()
        FlightNotificationType.values().forEach { type ->
            val time = flight.departureScheduledTimestamp - type.offset
            if (time > now) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, flightIntent(flight.id, itineraryId, type))
            }
        }
    }

    fun cancelFlightNotification(flightId: Long, itineraryId: Long) {
        // Cancels each reminder type's alarm by rebuilding its PendingIntent, then cancels the
        // shown notification whose id is flightId as an Int.
        FlightNotificationType.values().forEach { alarmManager.cancel(flightIntent(flightId, itineraryId, it)) }
        notificationManager.cancel(flightId.toInt())
    }

    fun cancelFlightNotifications(itineraryId: Long) {
        flights(itineraryId).forEach { cancelFlightNotification(it.id, itineraryId) }
    }

    /**
     * Returns null when the flight is not among the itinerary's flights. For example, code XY,
     * number 12, Rome to Oslo gives "XY12 Rome - Oslo", and a null airline code is simply left
     * out.
     */
    fun findFlightNotification(flightId: Long, itineraryId: Long, reminderType: String?): FlightNotificationData? {
        val flight = flights(itineraryId).firstOrNull { it.id == flightId } ?: return null
        val text = "${flight.airlineCode.orEmpty()}${flight.flightNumber} ${flight.departureCityName} - ${flight.arrivalCityName}"
        // flightId fills both of the id fields that FlightNotificationData takes.
        return FlightNotificationData(text, flightId, flightId, itineraryId)
    }

    /**
     * Returns null when no stored notification has this id. The itinerary is null when the
     * notification has none.
     */
    fun findNotificationDetails(notificationId: Long): Triple<Itinerary?, NotificationEntity, NotificationViewModel>? {
        val notification = galsatiaDatabase.notificationDao().getById(notificationId) ?: return null
        val itinerary = notification.itinerary?.let { galsatiaDatabase.itineraryDao().find(it) }
        return Triple(
            itinerary,
            NotificationEntity(notification.id, notification.id, notification.content, notification.type, notification.itinerary),
            NotificationViewModel(notification.id, notification.content)
        )
    }

    /**
     * Every notification type's alarms and shown notifications, and the flight reminders, are
     * cancelled before the rows are deleted, because only the rows say what to cancel.
     */
    fun clearNotifications(itineraryId: Long) {
        NotificationType.values().forEach { type ->
            galsatiaDatabase.notificationDao().getByItineraryIdAndType(itineraryId, type).forEach { cancel(it) }
        }
        cancelFlightNotifications(itineraryId)
        galsatiaDatabase.notificationDao().deleteByItineraryId(itineraryId)
    }

    /**
     * Removes only the shown notification whose id is the itinerary id as an Int; any alarms stay
     * set.
     */
    fun dismissNotification(itineraryId: Long) {
        notificationManager.cancel(itineraryId.toInt())
    }

    /**
     * Removes every notification this app is showing but leaves scheduled alarms in place.
     */
    fun clear() {
        notificationManager.cancelAll()
    }

    /**
     * Clears alarms and stored notifications for every itinerary, then removes any notifications
     * still showing.
     */
    fun clearAll() {
        galsatiaDatabase.itineraryDao().getAll().forEach { clearNotifications(it.id) }
        clear()
    }

    private fun flights(itineraryId: Long) = galsatiaDatabase.flightDao().queryItems(itineraryId).filterIsInstance<DbFlight>()

    /**
     * Uses the same request code as scheduleNotifications, so the cancel matches the alarm that
     * method set.
     */
    private fun cancel(notification: Itinerary2) {
        alarmManager.cancel(notificationIntent(notification.id))
        notificationManager.cancel(notification.id.toInt())
    }

    private fun notificationIntent(notificationId: Long) = pendingIntent(
        notificationId.toInt(),
        NotificationBroadcastReceiver.createNotificationIntent(context, notificationId)
    )

    /**
     * Packs flight and type into one code: flightId × 2 + ordinal. For example, flight 7 gives 14
     * for DAY_BEFORE and 15 for HOURS_BEFORE, so a flight's two reminders get distinct
     * PendingIntents.
     */
    private fun flightIntent(flightId: Long, itineraryId: Long, type: FlightNotificationType) = pendingIntent(
        (flightId * FlightNotificationType.values().size + type.ordinal).toInt(),
        NotificationBroadcastReceiver.createFlightReminderIntent(context, flightId, itineraryId, type)
    )

    /**
     * FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras, and
     * FLAG_IMMUTABLE forbids later changes to the intent.
     */
    private fun pendingIntent(requestCode: Int, intent: Intent) =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
