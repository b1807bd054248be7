/*
 * Holds a message's text with its own id and the itinerary id.
 */
package app.notification

data class MessageDialogEvent(
    val id: Long,
    val itineraryId: Long,
    val text: String
)
