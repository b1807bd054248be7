/*
 * Runs a WorkManager job that turns a broadcast's extras into either an in-app dialog or a system
 * notification. enqueueWork copies the trip notification id and the flight reminder extras from
 * the Intent into the work's input Data, and doWork reads those same keys back later. doWork
 * handles a trip notification when its id is present and otherwise a flight reminder. When the app
 * reports itself active it posts EventBus events, and otherwise it shows system notifications. The
 * helpers, database, repository and last-logged holder are extra constructor parameters, so the
 * worker can only be created by a WorkerFactory that supplies them.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.db.entity.ItineraryAutoOpenType
import logging.Logger
import app.notification.FlightReminderEvent
import app.notification.OverlayNotificationDialogEvent
import app.notification.SingleNotificationDialogEvent
import notifications.NotificationHelper
import notifications.NotificationsHelper
import org.greenrobot.eventbus.EventBus
import app.itinerary5.ItineraryRepository
import app.background.LastLoggedHolder
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class NotificationWorker(
        applicationContext: Context,
        workerParams: WorkerParameters,
        private val notificationsHelper: NotificationsHelper,
        private val systemNotificationHelper: NotificationHelper,
        private val galsatiaDatabase: GalsatiaDatabase,
        private val lastLoggedHolder: LastLoggedHolder,
        private val galsatiaRepository: ItineraryRepository
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * Returns success only when trip notification details or a flight reminder were found. Missing
     * data gives failure, and any exception in the body is caught at the end and also gives
     * failure, so WorkManager does not retry the work.
     */
    @Suppress("ReturnCount")
    override suspend fun doWork(): Result {
        return try {
            Logger.debug(NotificationWorker::class.java, "Notification broadcast received.")

            // The -1 default matches what enqueueWork stores when the Intent lacks the extra, so
            // -1 means "no trip notification" and control falls through to the flight reminder
            // branch.
            val notificationId = inputData.getLong(EXTRA_NOTIFICATION_ID, -1)
            if (notificationId != -1L) {
                Logger.debug(NotificationWorker::class.java, "notificationId: $notificationId")
                // A null result ends the work as failure. Otherwise the triple holds the lead
                // (nullable, as the later safe calls show), the itinerary item and the view model.
                val details = notificationsHelper.findNotificationDetails(notificationId)
                if (details != null) {
                    val itemLead = details.first
                    val itemItinerary = details.second
                    val itemViewModel = details.third

                    // If the application context is not a BaseApp, this cast throws, and the outer
                    // catch turns that into failure.
                    if ((applicationContext as BaseApp).isActive()) {
                        when {
                            // The branches are checked in order, trip and then lead name. Both
                            // invalid cases only log and still reach Result.success below.
                            itemItinerary.trip == null -> {
                                Logger.logException(Exception("Itinerary is null in notification: ${itemItinerary.notificationText}"))
                            }
                            itemLead?.leadName == null -> {
                                Logger.logException(Exception("Lead name is null in notification: ${itemItinerary.notificationText}"))
                            }
                            else -> {
                                Logger.debug(NotificationWorker::class.java, "Activity is visible, sending event to show dialog.")
                                // For auto-opening items the overlay needs the inspiration row
                                // found by the lead id. If the lead id is null or no row exists,
                                // no event is posted, yet the work still succeeds.
                                if (itemItinerary.autoOpenType == ItineraryAutoOpenType.AUTOOPENING) {
                                    // An empty notification text is replaced with a default so the
                                    // overlay never shows a blank message.
                                    val notificationText = if (itemItinerary.notificationText.isEmpty()) "New information available" else itemItinerary.notificationText
                                    itemLead.leadId?.let { leadId ->
                                        val inspirationData = galsatiaDatabase.inspirationDao().findById(leadId.toLong())
                                        inspirationData?.let { inspiration ->
                                            EventBus.getDefault().post(OverlayNotificationDialogEvent(
                                                    inspiration.referenceCode,
                                                    inspiration.id,
                                                    itemItinerary.notificationId,
                                                    notificationText))
                                        }
                                    }
                                } else {
                                    // Any other open type shows the single-notification dialog,
                                    // keyed by the lead's itinerary id.
                                    EventBus.getDefault().post(SingleNotificationDialogEvent(itemLead.itineraryId, itemViewModel))
                                }
                            }
                        }
                    } else {
                        Logger.debug(NotificationWorker::class.java, "Showing system notification: ${itemItinerary.notificationText}")
                        // In the background, non-auto-opening items go straight to a trip
                        // notification, even when itemLead is null.
                        if (itemItinerary.autoOpenType != ItineraryAutoOpenType.AUTOOPENING) {
                            systemNotificationHelper.showTripNotification(itemLead, itemItinerary, itemViewModel)
                        } else {
                            // The auto-opening system notification is skipped entirely when the
                            // lead or its id is null.
                            itemLead?.leadId?.let { leadId ->
                                // Only update the recent entry when it is not the last logged one
                                if (itemLead.code != lastLoggedHolder.getLastLogged()) {
                                    // The inner try keeps a failed recent-entry update from
                                    // aborting the inspiration notification below.
                                    try {
                                        galsatiaRepository.updateRecentEntry(itemLead.code, null, false)
                                    } catch (e: Exception) {
                                        Logger.logError(javaClass.name, e)
                                    }
                                }
                                // The notification is shown only when both the inspiration row and
                                // its reference code are non-null.
                                galsatiaDatabase.inspirationDao().findById(leadId.toLong())?.referenceCode?.let { referenceCode ->
                                    systemNotificationHelper.showInspirationNotification(
                                            itemItinerary.notificationId,
                                            itemItinerary.notificationText,
                                            referenceCode,
                                            itemLead
                                    )
                                }
                            }
                        }
                    }
                    // Success is returned whether or not anything was actually shown or posted.
                    Result.success()
                } else {
                    Result.failure()
                }
            } else {
                // The flight reminder path runs only when no trip notification id was given, and
                // it uses the same -1 sentinel.
                val flightId = inputData.getLong(EXTRA_FLIGHT_REMINDER_FLIGHT_ID, -1)
                if (flightId != -1L) {
                    val itineraryId = inputData.getLong(EXTRA_FLIGHT_REMINDER_ITINERARY_ID, -1)
                    // This may be null, because enqueueWork stores whatever getStringExtra
                    // returned.
                    val reminderType = inputData.getString(EXTRA_FLIGHT_REMINDER_TYPE)
                    val flight = notificationsHelper.findFlightNotification(flightId, itineraryId, reminderType)
                    if (flight != null) {
                        // The branch order is inverted compared with the trip path: an inactive
                        // app gets a system notification and an active app gets the event.
                        if (!BaseApp.instance.isActive()) {
                            systemNotificationHelper.showFlightReminder(flight)
                        } else {
                            EventBus.getDefault().post(FlightReminderEvent(flight))
                        }
                        Result.success()
                    } else {
                        Result.failure()
                    }
                } else {
                    // Neither id was supplied, so there is nothing to show.
                    Logger.logException(Exception("No notificationId or flightId"))
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            Logger.logError(javaClass.simpleName, e)
            Result.failure()
        }
    }

    /**
     * Expedited work can be run as a foreground service, and WorkManager then calls this for the
     * required notification. It uses a fixed id and the helper's base notification.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            99200,
            systemNotificationHelper.buildBaseNotification()
        )
    }

    companion object {
        /**
         * These keys serve both as Intent extra names and as input Data keys, so the broadcast
         * sender and doWork must use the same strings.
         */
        private const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"
        private const val EXTRA_FLIGHT_REMINDER_FLIGHT_ID = "EXTRA_FLIGHT_REMINDER_FLIGHT_ID"
        private const val EXTRA_FLIGHT_REMINDER_ITINERARY_ID = "EXTRA_FLIGHT_REMINDER_ITINERARY_ID"
        private const val EXTRA_FLIGHT_REMINDER_TYPE = "EXTRA_FLIGHT_REMINDER_TYPE"

        /**
         * Each call enqueues a new, separate one-time request. No unique work name is used, so
         * repeated broadcasts are not merged.
         */
        fun enqueueWork(context: Context, intent: Intent): Operation {
            val workManager = WorkManager.getInstance(context)
            val workerRequest = OneTimeWorkRequestBuilder<NotificationWorker>()
            val data: Data = workDataOf(
                    EXTRA_NOTIFICATION_ID to intent.getLongExtra(EXTRA_NOTIFICATION_ID, -1),
                    EXTRA_FLIGHT_REMINDER_FLIGHT_ID to intent.getLongExtra(EXTRA_FLIGHT_REMINDER_FLIGHT_ID, -1),
                    EXTRA_FLIGHT_REMINDER_ITINERARY_ID to intent.getLongExtra(EXTRA_FLIGHT_REMINDER_ITINERARY_ID, -1),
                    EXTRA_FLIGHT_REMINDER_TYPE to intent.getStringExtra(EXTRA_FLIGHT_REMINDER_TYPE),
            )
            // When the app's expedited quota is used up, the request runs as ordinary work instead
            // of being rejected.
            return workManager.enqueue(
                    workerRequest
                            .setInputData(data)
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build()
            )
        }
    }
}
