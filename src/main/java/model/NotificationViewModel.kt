/*
 * Pairs a notification id with its text. NotificationsHelper builds it from a stored
 * notification's id and content.
 */
package model

data class NotificationViewModel(
    val notificationId: Long,
    val text: String
)
