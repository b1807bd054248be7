/*
 * Models a notification as one of three closed variants that share text, id, itinerary id and a
 * current-itinerary flag; only View adds more fields.
 */
package app.notification

/**
 * Being sealed, a when over its subclasses can be exhaustive without an else branch.
 */
sealed class NotificationBase(
    open val notificationText: String,
    open val notificationId: Long,
    open val itineraryId: Long,
    open val notificationIsForCurrentItinerary: Boolean
) {

    /**
     * Each subclass overrides the shared properties and passes the same values up to the base
     * constructor, so both views of a field agree.
     */
    data class Refresh(
        override val notificationText: String,
        override val notificationId: Long,
        override val itineraryId: Long,
        override val notificationIsForCurrentItinerary: Boolean
    ): NotificationBase(notificationText, notificationId, itineraryId, notificationIsForCurrentItinerary)

    data class Notify(
        override val notificationText: String,
        override val notificationId: Long,
        override val itineraryId: Long,
        override val notificationIsForCurrentItinerary: Boolean

    ): NotificationBase(notificationText, notificationId, itineraryId, notificationIsForCurrentItinerary)

    /**
     * Only View carries isNested and refNumber, and as a data class its equality includes them.
     */
    data class View(
        override val notificationText: String,
        override val notificationId: Long,
        override val itineraryId: Long,
        override val notificationIsForCurrentItinerary: Boolean,
        val isNested: Boolean,
        val refNumber: String

    ): NotificationBase(notificationText, notificationId, itineraryId, notificationIsForCurrentItinerary)

}
