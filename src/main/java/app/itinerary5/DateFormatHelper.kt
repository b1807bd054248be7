/*
 * Formats times as text: a zoned time as an ISO offset date-time, epoch millis as yyyyMMdd_HHmmss
 * in the device's zone, or an ISO date in a given zone.
 */
package app.itinerary5

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateFormatHelper {

    fun format(dateTime: ZonedDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)

    fun format(millis: Long): String =
        DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()))

    fun formatDate(millis: Long, zoneId: ZoneId): String =
        DateTimeFormatter.ISO_LOCAL_DATE.format(Instant.ofEpochMilli(millis).atZone(zoneId))
}
