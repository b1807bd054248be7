/*
 * Turns a notifications response into notification rows for one itinerary and writes them to the
 * database, wrapped in Singles that run when subscribed. Time notifications and an optional
 * auto-open notification are kept only when their trigger time resolves, and GPS notifications
 * only when their last day is after the itinerary's last sync. The save path only inserts and then
 * schedules the itinerary's notifications. The replace path first matches incoming GPS
 * notifications to cached ones so they keep their ids, then deletes every notification of the
 * itinerary and inserts the new set.
 */
package app.sync

import app.db.entity.DbNotification
import app.db.entity.Itinerary
import app.db.entity.NotificationType
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.notification.GpsNotificationJson
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import galsatia.pgs.com.galsatia.utils.TimeMath
import notifications.NotificationsHelper

class NotificationSync(private val galsatiaDatabase: GalsatiaDatabase, private val notificationsHelper: NotificationsHelper) {
    fun saveNotificationsAsync(
        notifications: NotificationsResponse?,
        itinerary: Itinerary
    ): Single<List<Long>> = Single.fromCallable {
        // Scheduling runs only after every insert has returned, and the Single emits the inserted
        // ids.
        saveNotifications(notifications, itinerary).also { notificationsHelper.scheduleNotifications(itinerary) }
    }

    private fun buildTimeNotifications(
        notificationsResponse: NotificationsResponse?,
        itinerary: Itinerary
    ): List<DbNotification> =
        notificationsResponse?.timeNotifications?.map {
            // A null response or null timeNotifications list gives an empty result; the auto-open
            // entry is added only when present, and nulls are then dropped.
            it.toNotification(itinerary.id)
        }?.plus(
            notificationsResponse.autoOpenNotification?.toNotification(
                itineraryId = itinerary.id,
                NotificationType.AUTOOPENING
            )
        )?.filterNotNull()?.mapNotNull { notification ->
            val itineraryDurationStay = galsatiaDatabase.stayDataDao().getByItineraryId(itinerary.id)
            // Stay data is read again for each notification. A null trigger time, for example a
            // STAY itinerary without start or end times, drops the notification.
            val triggerDate = notification.resolveTriggerTime(itinerary, itineraryDurationStay)
            // A notification whose trigger time is an hour in the past is dropped unless it is
            // AUTOOPENING; an auto-open notification is kept whenever its trigger time is
            // non-null.
            if (triggerDate != null && (triggerDate >= System.currentTimeMillis() || notification.type == NotificationType.AUTOOPENING)) {
                return@mapNotNull notification
            }
            null
        } ?: emptyList()

    private fun buildGpsNotifications(
        notifications: List<GpsNotificationJson>,
        itinerary: Itinerary
    ): List<DbNotification> =
        notifications.filter {
            // The comparison is strict: a notification whose toDay converts to exactly
            // lastSyncedAt is dropped.
            TimeMath.convertToMillis(it.toDay) > itinerary.lastSyncedAt
        }.map { it.toNotification(itinerary.id) }

    private fun syncGpsNotifications(
        notificationsResponse: NotificationsResponse?,
        itinerary: Itinerary
    ): List<DbNotification> {
        // Only the GPS notifications of this itinerary are loaded; these cached rows are the ones
        // matched and deleted below.
        val cachedNotifications = galsatiaDatabase.notificationDao().getByType(itinerary.id, NotificationType.GPS)
        val notifsToSync = notificationsResponse?.gpsNotifications?.let {
            buildGpsNotifications(it, itinerary)
        }?.let { responseNotifications ->
            responseNotifications.map {
                // The first cached notification with equal title, message, latitude and longitude
                // gives its id to the incoming one, so the row inserted later keeps the same id.
                cachedNotifications.firstOrNull { cn ->
                    cn.title == it.title
                            && cn.message == it.message
                            && cn.latitude == it.latitude
                            && cn.longitude == it.longitude
                }?.let { cn ->
                    it.id = cn.id
                }
                it
            }
        } ?: emptyList()

        // All cached GPS notifications are deleted, matched or not; matched ones come back when
        // the returned list is inserted.
        galsatiaDatabase.notificationDao().deleteAll(cachedNotifications)

        return notifsToSync
    }

    fun replaceNotificationsAsync(
        notifications: NotificationsResponse?,
        updatedItinerary: Itinerary
    ): Single<List<Long>> = Single.fromCallable {
        replaceNotifications(updatedItinerary, notifications)
    }

    private fun saveNotifications(
        notifications: NotificationsResponse?,
        itinerary: Itinerary
    ): List<Long> {
        val notifsToSync = buildTimeNotifications(notifications, itinerary) +
                (notifications?.gpsNotifications?.let { buildGpsNotifications(it, itinerary) } ?: emptyList())

        return notifsToSync.map { notification ->
            notification.updatedAt = System.currentTimeMillis()
            galsatiaDatabase.notificationDao().insert(notification)
        }
    }

    private fun replaceNotifications(
        updatedItinerary: Itinerary,
        notifications: NotificationsResponse?
    ): List<Long> {
        // Must run before deleteByItineraryId, because it reads the cached GPS rows whose ids are
        // carried over.
        val gpsNotifications = syncGpsNotifications(notifications, updatedItinerary)
        galsatiaDatabase.notificationDao().deleteByItineraryId(
            updatedItinerary.id
        )
        // GPS notifications are inserted before the time notifications, and the ids come back in
        // that order.
        return (gpsNotifications +
                buildTimeNotifications(notifications, updatedItinerary)
                ).map { notification ->
                    notification.updatedAt = System.currentTimeMillis()
                    galsatiaDatabase.notificationDao().insert(notification)
                }
    }
}
