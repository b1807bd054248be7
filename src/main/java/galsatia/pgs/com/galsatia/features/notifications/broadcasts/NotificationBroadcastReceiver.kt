/*
 * Builds explicit intents addressed to this receiver and, on receipt, passes each intent unchanged
 * to NotificationWorker.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notifications.NotificationsHelper

class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NotificationWorker.enqueueWork(context, intent)
    }

    companion object IntentFactory {

        /**
         * The type is stored by its enum name so a reader can restore it with valueOf. All three
         * keys must match the ones the reader uses.
         */
        fun createFlightReminderIntent(
            context: Context,
            flightId: Long,
            itineraryId: Long,
            flightNotificationType: NotificationsHelper.FlightNotificationType
        ) = Intent(context, NotificationBroadcastReceiver::class.java).apply {
            putExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", flightId)
            putExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", itineraryId)
            putExtra("EXTRA_FLIGHT_REMINDER_TYPE", flightNotificationType.name)
        }

        /**
         * This intent carries only the notification id, under a key separate from the flight
         * reminder extras.
         */
        fun createNotificationIntent(context: Context, notificationId: Long) =
            Intent(context, NotificationBroadcastReceiver::class.java).apply {
                putExtra("EXTRA_NOTIFICATION_ID", notificationId)
            }

    }

}
