/*
 * Summarises one message thread for an itinerary, with a mutable title and an unread count.
 */
package app.travel

import app.db.entity.MessageType

data class MessagingThread(
    var title: String,
    val text: String?,
    val itineraryId: Long,
    val type: MessageType?,
    val unreadCount: Int,
)
