/*
 * Declares lookups, updates and deletes of Itinerary2 rows by itinerary id, id and
 * NotificationType. It adds default methods that wrap the blocking lookups and deletes in RxJava
 * types, or map timed notifications to PostNotification. The default methods call only other
 * members of this interface, so an implementation supplies the abstract queries and inherits the
 * wrapping.
 */
package app.itinerary3

import app.db.entity.Itinerary2
import app.db.entity.NotificationType
import app.db.entity.TimedNotification
import app.state.factory.Holder
import app.state.factory.holderOf
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.network.model.messaging.NotificationData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification
import galsatia.pgs.com.galsatia.utils.TimeMath

public interface NotificationDao : BaseDao<Itinerary2> {
  public fun observeByItineraryId(itineraryId: Long): Single<Itinerary2>

  public fun getByItineraryIdAndType(itineraryId: Long, type: NotificationType): List<Itinerary2>

  public fun getByType(type: NotificationType): List<Itinerary2>

  public fun updateState(state: Int, id: Long)

  /**
   * Maps the timed notifications of an itinerary to post notifications; an empty result
   * yields an empty holder.
   */
  public fun observePostNotifications(itineraryId: Long): Single<Holder<List<PostNotification>>> =
      observeTimedNotifications(itineraryId).map { list ->
        val postNotifications = if (list.isEmpty()) {
          // holderOf below wraps this null, so callers see no list rather than an empty one.
          null
        } else {
          // Each TimedNotification becomes one PostNotification. TimeMath turns the timestamp into
          // an ISO string, a null type gives a null trigger kind value, and a null payload gives
          // no NotificationData.
          list.map { notification ->
            PostNotification(
                notification.id,
                TimeMath.timestampToISOString(notification.timestamp),
                notification.type?.toTriggerKind()?.value,
                notification.message,
                notification.payload?.let { NotificationData(it) })
          }
        }
        holderOf(postNotifications)
      }

  public fun deleteByItineraryId(itineraryId: Long)

  public fun hasNotifications(ids: List<Long>, type: NotificationType): Boolean

  public fun getById(id: Long): Itinerary2?

  public fun removeById(id: Long): Completable

  public suspend fun clearByItineraryId(itineraryId: Long)

  /**
   * fromCallable defers getFirst until subscription, and the holder carries a missing row because
   * a Single cannot emit null.
   */
  public fun findNotification(itineraryId: Long, type: NotificationType): Single<Holder<Itinerary2>> =
      Single.fromCallable { holderOf(getFirst(itineraryId, type)) }

  public fun deleteById(id: Long)

  /**
   * deleteById runs only when the Completable is subscribed, on the subscribing thread.
   */
  public fun deleteByNotificationId(id: Long): Completable = Completable.fromAction { deleteById(id) }

  public fun insertNotification(notification: Itinerary2): Completable

  public fun getAllByItineraryIdAndType(itineraryId: Long, type: NotificationType): List<Itinerary2>

  public fun deleteByItineraryIdAndType(itineraryId: Long, type: NotificationType)

  /**
   * With no types given, only TIME and AUTOOPENING notifications are removed.
   */
  public fun removeTimedNotificationsByItineraryId(
    itineraryId: Long,
    types: List<NotificationType> = listOf(NotificationType.TIME, NotificationType.AUTOOPENING)
  )

  public fun getFirst(itineraryId: Long, type: NotificationType): Itinerary2?

  public fun observeTimedNotifications(itineraryId: Long): Single<List<TimedNotification>>

  public fun getByType(itineraryId: Long, type: NotificationType): List<Itinerary2> =
      getByItineraryIdAndType(itineraryId, type)

  public fun deleteByItinerary(itineraryId: Long) = deleteByItineraryId(itineraryId)

  public fun deleteByInspirationId(inspirationId: Long) = deleteById(inspirationId)
}
