/*
 * Pairs an itinerary id with a NotificationViewModel for one notification dialog.
 */
package app.notification

import model.NotificationViewModel

data class SingleNotificationDialogEvent(
        val itineraryId: Long,
        val notificationVM: NotificationViewModel
)
