/*
 * Three variants with the same three fields let a when over the sealed type choose between
 * refreshing, notifying and viewing. Each variant is a data class, so events of one variant with
 * equal fields compare equal. Events of different variants never do.
 */
package events

/**
 * A notification that asks the app to refresh, notify about or view an itinerary.
 */
sealed class ForceUpdateEvent(
    open val notificationId: Long,
    open val itineraryId: Long,
    open val isNotificationForCurrentItinerary: Boolean
) {

    data class Refresh(
        override val notificationId: Long,
        override val itineraryId: Long,
        override val isNotificationForCurrentItinerary: Boolean
    ) : ForceUpdateEvent(notificationId, itineraryId, isNotificationForCurrentItinerary)

    data class Notify(
        override val notificationId: Long,
        override val itineraryId: Long,
        override val isNotificationForCurrentItinerary: Boolean
    ) : ForceUpdateEvent(notificationId, itineraryId, isNotificationForCurrentItinerary)

    /**
     * View2 has the same fields as Refresh and Notify, so only its type tells it apart from them.
     */
    data class View2(
        override val notificationId: Long,
        override val itineraryId: Long,
        override val isNotificationForCurrentItinerary: Boolean
    ) : ForceUpdateEvent(notificationId, itineraryId, isNotificationForCurrentItinerary)
}
