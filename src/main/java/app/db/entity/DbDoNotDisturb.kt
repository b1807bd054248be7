/*
 * Room entity recording a do-not-disturb request for a booking and room, tied to an itinerary and
 * a device token.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * requestedAt is the primary key, so two requests cannot share one timestamp value.
 */
@Entity(tableName = "doNotDisturb")
data class DbDoNotDisturb (
    @PrimaryKey()
    val requestedAt: Long,
    val time: Int,
    val bookingName: String,
    val roomNumber: String?,
    val deviceToken: String,
    val validUntil: Long,
    val itineraryId: Long,
)
