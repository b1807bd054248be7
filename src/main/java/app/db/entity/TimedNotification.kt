/*
 * Plain holder of a timestamped notification with an optional type and payload.
 */
package app.db.entity

data class TimedNotification(
    val id: Long,
    val timestamp: Long,
    val type: NotificationType?,
    val message: String,
    val payload: String?
)
