/*
 * Holds a notification's id and text with a reference code and an optional inspiration id.
 */
package app.notification

data class OverlayNotificationDialogEvent(
    val refCode: String,
    val inspirationId: Long?,
    val notificationId: Long,
    val notificationText: String
)
