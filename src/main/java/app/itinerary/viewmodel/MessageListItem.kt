/*
 * Row model for a message list: either a message with optional text, type, link and flight id, or
 * a date separator.
 */
package app.itinerary.viewmodel

import app.db.entity.MessageType

sealed class MessageListItem {
    data class MessageItem(
        val text: String?,
        val type: MessageType?,
        val dateISO: String,
        val url: String?,
        val flightId: Long?
    ) : MessageListItem()

    data class Separator(val dateISO: String) : MessageListItem()
}
