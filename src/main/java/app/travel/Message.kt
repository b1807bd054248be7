/*
 * Holds one message's text, type, timestamp, optional link and flight id.
 */
package app.travel

import app.db.entity.MessageType

data class Message(
    val text: String?,
    val type: MessageType?,
    val timestamp: Long,
    val url: String?,
    val flightId: Long?,
)
