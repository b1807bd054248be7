/*
 * Pairs a notification's text and id with its flight and itinerary ids.
 */
package app.notification

data class FlightNotificationData(
    val notificationText: String,
    val notificationId: Long,
    val flightId: Long,
    val itineraryId: Long
)
