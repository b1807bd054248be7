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
)
