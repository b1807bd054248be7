/*
 * Builds and posts the app's notifications through the given NotificationManager, with one method
 * for each kind of event: flight, itinerary, message, alert, inspiration and trip. Apart from
 * baseNotification, each method builds a NotificationCompat notification with the same icon,
 * app-name title, accent colour, big-text style, low priority and auto-cancel. They differ only in
 * channel, tap target and notification id. The tap target is a PendingIntent from the destination
 * activity's factory. Fixed ids in the companion make each new itinerary, message or alert replace
 * the previous one of its kind, while flight, inspiration and trip ids come from the caller's
 * data.
 */
package notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.db.entity.Itinerary
import app.db.entity.ItineraryAutoOpenType
import app.db.entity.NotificationEntity
import app.notification.FlightNotificationData
import app.prefs.PoiPreferences
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import model.NotificationViewModel
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity

class NotificationHelper(
    private val applicationContext: Context,
    private val settingsPrefManager: PoiPreferences,
    private val notificationManager: NotificationManager
) {

    /**
     * This is a getter, so every read builds a new Notification on the default channel with the
     * building_content text, and it sets no content intent.
     */
    val baseNotification: Notification
        get() = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_default))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StringIds.app_name))
            .setContentText(applicationContext.getString(StringIds.building_content))
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
            .build()

    fun showFlightNotification(data: FlightNotificationData) {
        // When the text is empty nothing is posted and the caller gets no signal.
        if (data.notificationText.isNotEmpty()) {
            val contentIntent = FlightDetailsActivity.buildNotificationIntent(applicationContext, data)
            val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_flights))
                .setSmallIcon(DrawableIds.ic_notification)
                .setContentTitle(applicationContext.getString(StringIds.app_name))
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
                .setContentText(data.notificationText)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.notificationText))

            // Long.toInt() keeps only the low 32 bits, so an id of 4294967301 posts as 5; posting
            // again with the same id replaces the notification already shown.
            notificationManager.notify(data.notificationId.toInt(), builder.build())
        }
    }

    /**
     * Builds exactly the same notification as showFlightNotification, on the same channel and with
     * the same id, so a reminder and a notification that share notificationId replace each other.
     */
    fun showFlightReminder(data: FlightNotificationData) {
        if (data.notificationText.isNotEmpty()) {
            val contentIntent = FlightDetailsActivity.buildNotificationIntent(applicationContext, data)
            val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_flights))
                .setSmallIcon(DrawableIds.ic_notification)
                .setContentTitle(applicationContext.getString(StringIds.app_name))
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
                .setContentText(data.notificationText)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.notificationText))

            notificationManager.notify(data.notificationId.toInt(), builder.build())
        }
    }

    fun showItineraryNotification(notificationText: String, itineraryId: String?) {
        // A null itineraryId is passed straight on to the activity's factory.
        val contentIntent = ItinerariesActivity.createPendingIntent(applicationContext, itineraryId)
        val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_alerts))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StringIds.app_name))
            .setContentIntent(contentIntent)
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
            .setContentText(notificationText)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))

        // The id is fixed, so each call replaces the itinerary notification on screen instead of
        // adding another.
        notificationManager.notify(NotificationHelper.NOTIFICATION_TAG_ITINERARY, builder.build())
    }

    fun showMessageNotification(itineraryId: Long, text: String) {
        val contentIntent = MessagesActivity.createPendingIntent(applicationContext, itineraryId)
        val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_messages))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StringIds.app_name))
            .setContentIntent(contentIntent)
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
            .setContentText(text)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))

        // The id is fixed whatever the itineraryId, so only the latest message notification stays
        // visible, even across different itineraries.
        notificationManager.notify(NotificationHelper.NOTIFICATION_TAG_MESSAGE, builder.build())
    }

    /**
     * Same layout as showMessageNotification but on the alerts channel and under its own fixed id,
     * so one message notification and one message alert can be visible together.
     */
    fun showMessageAlert(itineraryId: Long, notificationText: String) {
        val contentIntent = MessagesActivity.createPendingIntent(applicationContext, itineraryId)
        val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_alerts))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StringIds.app_name))
            .setContentIntent(contentIntent)
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
            .setContentText(notificationText)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))

        notificationManager.notify(NotificationHelper.NOTIFICATION_TAG_ALERT, builder.build())
    }

    /**
     * The pending intent carries the text, refCode, id and optional itinerary for the inspiration
     * screen, and the same id, truncated to Int, is also the notification id.
     */
    fun showInspirationNotification(notificationId: Long, notificationText: String, refCode: String, assignedToItinerary: Itinerary?) {
        val contentIntent = InspirationsActivity.createPendingIntent(applicationContext, refCode, notificationText,
            notificationId, assignedToItinerary)

        val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(StringIds.channel_id_inspirations))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StringIds.app_name))
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
            .setContentText(notificationText)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))

        notificationManager.notify(notificationId.toInt(), builder.build())
    }

    /**
     * Nothing is posted when itinerary is null; inside run, id is the itinerary's own id and
     * selects which messages screen opens.
     */
    fun showTripNotification(itinerary: Itinerary?, notification: NotificationEntity, notificationVM: NotificationViewModel) {
        itinerary?.run {
            val contentIntent = MessagesActivity.createPendingIntent(applicationContext, itineraryId = id)

            // The channel follows the entity's autoOpenType: GPS and TIME each have their own
            // channel, and any other value falls back to the alerts channel.
            val channel =
                when (notification.autoOpenType) {
                    ItineraryAutoOpenType.GPS -> applicationContext.getString(StringIds.channel_id_gps)
                    ItineraryAutoOpenType.TIME -> applicationContext.getString(StringIds.channel_id_time)
                    else -> applicationContext.getString(StringIds.channel_id_alerts)
                }

            val builder = NotificationCompat.Builder(applicationContext, channel)
                .setSmallIcon(DrawableIds.ic_notification)
                .setContentTitle(applicationContext.getString(StringIds.app_name))
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(applicationContext, ColorIds.accent))
                .setContentText(notificationVM.text)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationVM.text))

            // The id is the offset plus the entity id, so entity 7 posts as 1007; trips for
            // different entities stay side by side, and a repeat for the same entity replaces its
            // predecessor.
            notificationManager.notify(
                NotificationHelper.NOTIFICATION_TAG_TRIP + notification.id.toInt(), builder.build()
            )
        }
    }

    companion object {

        /**
         * Fixed ids, one for each single-slot kind; every show call of that kind reuses its id.
         */
        private const val NOTIFICATION_TAG_ITINERARY = 99600
        private const val NOTIFICATION_TAG_MESSAGE = 99400
        private const val NOTIFICATION_TAG_ALERT = 99000

        // Offset added to the notification id for trip notifications
        private const val NOTIFICATION_TAG_TRIP = 1000
    }

    /**
     * Same as reading baseNotification, so every call returns a newly built notification.
     */
    fun buildBaseNotification() = baseNotification
}
