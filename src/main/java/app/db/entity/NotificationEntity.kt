/*
 * Plain holder, not a Room entity, of one notification's ids, text, auto-open type and optional
 * trip.
 */
package app.db.entity

data class NotificationEntity(
    val id: Long,
    val notificationId: Long,
    val notificationText: String,
    val autoOpenType: ItineraryAutoOpenType,
    val trip: Long?
)
