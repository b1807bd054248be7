/*
 * Maps a stay database row to StayData. Its alias getters and extension functions expose the
 * check-in and check-out epoch milliseconds, either raw or as date-times in a zone the caller
 * gives.
 */
package stay

import app.db.entity.DbStayData
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Guest details and stay dates of a stay itinerary, read from its stay_data row.
 */
data class StayData(
    val itineraryId: Long,
    val name: String? = null,
    val email: String? = null,
    val checkIn: Long? = null,
    val checkOut: Long? = null
) {
    val guestName: String? get() = name
    val guestEmail: String? get() = email
    val startMillis: Long? get() = checkIn
    val endMillis: Long? get() = checkOut
    /**
     * Validity ends at check-out; this is null when no check-out is stored.
     */
    val validUntil: Long? get() = checkOut
}

/**
 * A null receiver yields null rather than an empty StayData.
 */
fun DbStayData?.toStayData(): StayData? =
    this?.let { StayData(it.itineraryId, it.name, it.email, it.startTimestamp, it.endTimestamp) }

fun StayData.checkInTime(zoneId: ZoneId): ZonedDateTime? = checkIn?.let { Instant.ofEpochMilli(it).atZone(zoneId) }

fun StayData.checkOutTime(zoneId: ZoneId): ZonedDateTime? = checkOut?.let { Instant.ofEpochMilli(it).atZone(zoneId) }

fun StayData.startDate(zoneId: ZoneId): ZonedDateTime? = checkInTime(zoneId)

fun StayData.endDate(zoneId: ZoneId): ZonedDateTime? = checkOutTime(zoneId)
