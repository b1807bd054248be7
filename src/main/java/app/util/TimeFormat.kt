/*
 * Formats zoned times through DateFormatHelper and builds the current UTC offset string.
 */
package app.util

import app.itinerary5.DateFormatHelper
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

fun ZonedDateTime.toIsoString(): String {
    return DateFormatHelper.format(this)
}

fun currentUtcOffset(): String {
    DateTimeFormatter.ofPattern("Z").let {
        it.format(OffsetDateTime.now()).apply {
            // Pattern Z gives a form like +0530; the colon goes before the last two digits, giving
            // +05:30.
            return substring(0, length - 2) + ":" + substring(length - 2, length)
        }
    }
}
