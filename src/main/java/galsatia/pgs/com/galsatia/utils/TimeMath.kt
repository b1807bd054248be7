/*
 * Converts between epoch seconds and milliseconds, builds zoned date-times from timestamps, zone
 * ids and flight offsets in hours, and formats or parses dates in the device locale. The itinerary
 * helpers build on each other. The zone comes from the itinerary's time-zone id, or the device
 * zone when that is missing. The stored departure and return seconds become milliseconds, and all
 * day arithmetic then runs in that zone. Parsing helpers throw the java.time exceptions on bad
 * text, and getTimezoneForId is the only method that catches one.
 */
package galsatia.pgs.com.galsatia.utils

import app.db.entity.Itinerary
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import logging.Logger

/**
 * Date and time helpers. Itinerary dates are stored in seconds, timestamps in milliseconds.
 */
object TimeMath {

    class TimeDuration(val days: Int, val hours: Int, val minutes: Int)

    fun convertToMillis(seconds: Long): Long = seconds * 1000

    /**
     * The Long literal widens the product, so 2,000,000,000 seconds gives 2,000,000,000,000
     * instead of overflowing Int.
     */
    fun convertToMillis(seconds: Int): Long = seconds * 1000L

    /**
     * Integer division drops the remainder: 1999 ms gives 1 second.
     */
    fun convertFromMillis(millis: Long): Long = millis / 1000

    fun zonedDateTime(timestamp: Long, timeZone: ZoneId): ZonedDateTime =
        ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), timeZone)

    /**
     * The offset is in hours, as flights store it, e.g. 5.5 for UTC+05:30.
     */
    fun zonedDateTime(timestamp: Long, offsetHours: Double): ZonedDateTime =
        zonedDateTime(timestamp, ZoneOffset.ofTotalSeconds((offsetHours * 3600).toInt()))

    /**
     * Widens to Double and uses that overload, where hours × 3600 is cut to whole seconds, so 5.5
     * gives 19800 (UTC+05:30). ZoneOffset throws DateTimeException beyond ±18 hours.
     */
    fun zonedDateTime(timestamp: Long, offsetHours: Float): ZonedDateTime =
        zonedDateTime(timestamp, offsetHours.toDouble())

    fun localDateTime(timestamp: Long): ZonedDateTime = zonedDateTime(timestamp, ZoneId.systemDefault())

    fun currentDateTime(): ZonedDateTime = ZonedDateTime.now()

    /**
     * Truncation keeps the zone, so 14:30 on some day becomes 00:00 of that same day in the device
     * zone.
     */
    fun dateTimeAtStartOfDay(timestamp: Long): ZonedDateTime =
        localDateTime(timestamp).truncatedTo(ChronoUnit.DAYS)

    /**
     * Null or empty ids and ids ZoneId.of cannot read both fall back to the device zone. The
     * logger, when given, records only the unreadable case.
     */
    fun getTimezoneForId(timeZoneId: String?, logger: Logger? = null): ZoneId {
        if (timeZoneId.isNullOrEmpty()) return ZoneId.systemDefault()
        return try {
            ZoneId.of(timeZoneId)
        } catch (e: DateTimeException) {
            logger?.logException(e)
            ZoneId.systemDefault()
        }
    }

    fun timeZoneId(itinerary: Itinerary): ZoneId = getTimezoneForId(itinerary.timeZone)

    /**
     * The JvmName keeps this extension apart from timeZoneId(Itinerary), which would otherwise
     * have the same JVM signature.
     */
    @JvmName("timeZoneIdOf")
    fun Itinerary.timeZoneId(): ZoneId = timeZoneId(this)

    fun getDepartureDateInMillis(itinerary: Itinerary): Long? = itinerary.departureDate?.let { convertToMillis(it) }

    fun getReturnDateInMillis(itinerary: Itinerary): Long? = itinerary.returnDate?.let { convertToMillis(it) }

    /**
     * The itinerary's length in days, counting both the departure and the return day.
     */
    fun getDays(itinerary: Itinerary): Long {
        val departure = getDepartureDateInMillis(itinerary) ?: return 0
        val end = getReturnDateInMillis(itinerary) ?: return 0
        val zone = timeZoneId(itinerary)
        // DAYS.between counts only whole days. Departure on the 1st at 10:00 and return on the 3rd
        // at 09:00 count 1 day and give 2, while a return at 10:00 gives 3.
        return daysBetween(zonedDateTime(departure, zone), zonedDateTime(end, zone)) + 1L
    }

    /**
     * Departure plus the given number of days, in the itinerary's zone; day 1 starts at departure.
     */
    fun millisForDay(itinerary: Itinerary, day: Int): Long {
        val departure = getDepartureDateInMillis(itinerary) ?: return 0
        // The day is added as given, not day − 1, so day 0 is the departure instant and day 2 is
        // two calendar days later. Without a departure date the result is 0.
        return zonedDateTime(departure, timeZoneId(itinerary)).plusDays(day.toLong()).toInstant().toEpochMilli()
    }

    /**
     * The date of the given itinerary day (day 1 is the departure date), or an empty text without
     * a departure date.
     */
    fun getDayForDaily(day: Int, itinerary: Itinerary): String {
        val departure = getDepartureDateInMillis(itinerary) ?: return ""
        // Because day − 1 is added, day 1 prints the departure date and day 3 prints the date two
        // days later.
        return printMediumDate(zonedDateTime(departure, timeZoneId(itinerary)).plusDays(day - 1L))
    }

    /**
     * Reads a profile date (yyyy-MM-dd, optionally followed by a time) as the start of that day in
     * the itinerary's zone.
     */
    fun userProfileDateToTimestamp(date: String?, itinerary: Itinerary): Long? {
        if (date.isNullOrEmpty()) return null
        // Only the first ten characters are parsed, so any time after the yyyy-MM-dd part is
        // dropped. Text that does not start with such a date throws DateTimeParseException.
        return LocalDate.parse(date.take(10)).atStartOfDay(timeZoneId(itinerary)).toInstant().toEpochMilli()
    }

    fun daysBetween(start: ZonedDateTime, end: ZonedDateTime): Int = ChronoUnit.DAYS.between(start, end).toInt()

    fun hoursBetween(start: ZonedDateTime, end: ZonedDateTime): Long = ChronoUnit.HOURS.between(start, end)

    fun secondsBetween(start: ZonedDateTime, end: ZonedDateTime): Long = ChronoUnit.SECONDS.between(start, end)

    fun addDays(dateTime: LocalDateTime, daysNumber: Long): LocalDateTime = dateTime.plusDays(daysNumber)

    fun addDays(dateTime: LocalDateTime, daysNumber: Int): LocalDateTime = dateTime.plusDays(daysNumber.toLong())

    fun addSeconds(dateTime: LocalDateTime, secondsNumber: Long): LocalDateTime = dateTime.plusSeconds(secondsNumber)

    fun addSeconds(dateTime: LocalDateTime, secondsNumber: Int): LocalDateTime = dateTime.plusSeconds(secondsNumber.toLong())

    fun addSeconds(dateTime: ZonedDateTime, secondsNumber: Long): ZonedDateTime = dateTime.plusSeconds(secondsNumber)

    fun addMinutes(dateTime: ZonedDateTime, minutesNumber: Long): ZonedDateTime = dateTime.plusMinutes(minutesNumber)

    fun addHours(dateTime: ZonedDateTime, hoursNumber: Long): ZonedDateTime = dateTime.plusHours(hoursNumber)

    fun getLastDayOfYear(dateTime: ZonedDateTime): Int = dateTime.toLocalDate().lengthOfYear()

    /**
     * 93,784,000 ms (1 d 2 h 3 min 4 s) gives days 1, hours 2 and minutes 3. The seconds and
     * anything smaller are dropped.
     */
    fun millisToDuration(millis: Long): TimeDuration {
        val duration = Duration.ofMillis(millis)
        return TimeDuration(
            duration.toDays().toInt(),
            (duration.toHours() % 24).toInt(),
            (duration.toMinutes() % 60).toInt()
        )
    }

    /**
     * Milliseconds since midnight for a time such as "12:00".
     */
    fun getTimeInMillis(time: String): Long = LocalTime.parse(time).toSecondOfDay() * 1000L

    /**
     * Unlike printMediumDate, this formatter carries a zone, which parseDateWithTime reads back to
     * place the parsed day.
     */
    fun getMediumDateFormat(timeZone: ZoneId): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()).withZone(timeZone)

    /**
     * Parses a date printed with the formatter and adds the time of day, given in milliseconds
     * since midnight, in the formatter's zone.
     */
    fun parseDateWithTime(date: String, timeOfDay: Long, formatter: DateTimeFormatter): ZonedDateTime =
        LocalDate.parse(date, formatter).atStartOfDay(formatter.zone ?: ZoneId.systemDefault())
            .plus(timeOfDay, ChronoUnit.MILLIS)

    fun dateISOToDateTime(date: String): ZonedDateTime = ZonedDateTime.parse(date)

    fun dateISOToTimestamp(date: String): Long = dateISOToDateTime(date).toInstant().toEpochMilli()

    fun toISOString(dateTime: ZonedDateTime): String = dateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    fun timestampToISOString(timestamp: Long): String = toISOString(localDateTime(timestamp))

    fun printMediumDate(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))

    @JvmName("printMediumDateOf")
    fun ZonedDateTime.printMediumDate(): String = printMediumDate(this)

    fun printLongDate(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()))

    fun printFullDate(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.getDefault()))

    fun printMediumTime(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))

    fun printDayOfWeek(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofPattern("EEEE", Locale.getDefault()))

    /**
     * Pads to at least two digits: 5 gives "05", and 123 stays "123".
     */
    fun formatTimeText(value: Long): String = String.format(Locale.getDefault(), "%02d", value)

    /**
     * hour must be 0–23, or LocalTime.of throws. For example, 13 prints "13:00" in 24-hour form,
     * and otherwise the locale's 1 PM form.
     */
    fun formatTimeForWeather(is24HourFormat: Boolean, hour: Int): String =
        LocalTime.of(hour, 0).format(DateTimeFormatter.ofPattern(if (is24HourFormat) "HH:mm" else "h a", Locale.getDefault()))
}
