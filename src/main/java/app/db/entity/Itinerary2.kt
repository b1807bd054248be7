/*
 * Room entity for the notification table: a message with a type, timing, read and shown flags, and
 * optional links to an itinerary, inspiration, flight or location.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification")
data class Itinerary2(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val content: String,
    val url: String? = null,
    val type: NotificationType,
    val notifiedAt: Long = 0,
    val isRead: Boolean = false,
    val isShowed: Boolean = false,
    val itinerary: Long? = null,
    val inspiration: Long? = null,
    val locationOfDay: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val fromDay: Long? = null,
    val toDay: Long? = null,
    val locationName: String? = null,
    val showAt: Long? = null,
    val deliveryAt: Long? = null,
    val relativeTo: Priority? = null,
    var createdAt: Long? = null,
    val flightId: Long? = null,
) {
    /**
     * Maps name to content, startDate and endDate to fromDay and toDay, isActive to isShowed and
     * updatedAt to notifiedAt; every other field keeps its default.
     */
    constructor(name: String, autoOpenType: NotificationType, createdAt: Long, startDate: Long, endDate: Long, isActive: Boolean, updatedAt: Long) :
        this(content = name, type = autoOpenType, createdAt = createdAt, fromDay = startDate, toDay = endDate, isShowed = isActive, notifiedAt = updatedAt)

    /**
     * Reads and writes createdAt, so setting either one changes both.
     */
    var updatedAt: Long?
        get() = createdAt
        set(value) { createdAt = value }

    val title: String? get() = locationName

    val message: String get() = content

    val dayOffset: Long? get() = showAt

    val seconds: Long? get() = deliveryAt

    val triggerType: TriggerType? get() = relativeTo
}
