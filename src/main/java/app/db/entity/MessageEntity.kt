/*
 * Room row of the message table holding one itinerary message with its text, type, timestamp and
 * read flag; Room generates the id on insert when it is left at 0.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "message")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val backendId: String? = null,
    val itineraryId: Long,
    val notificationId: Long? = null,
    val text: String? = null,
    val type: MessageType?,
    val timestamp: Long,
    val isRead: Boolean = false,
) {
    /**
     * Maps title to text and date to timestamp, leaving notificationId null and isRead false.
     */
    constructor(backendId: String?, itineraryId: Long, title: String?, type: MessageType?, date: Long, isSynced: Boolean) :
        this(backendId = backendId, itineraryId = itineraryId, text = title, type = type, timestamp = date)
}
