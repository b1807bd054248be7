/*
 * Works out which trip day a moment falls on and finds the matching day entry. currentDayNumber
 * turns the stored dates and the current time into ZonedDateTimes and passes them to dayNumber.
 * dayNumber shifts the departure by the hour gap between time zones and clamps the result to the
 * trip's length. findDay then picks the day entry for a given number.
 */
package app.util

import app.db.entity.Itinerary
import app.itinerary.day.DayItem
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.max
import kotlin.math.min
import galsatia.pgs.com.galsatia.utils.TimeMath

fun dayNumber(departureTime: ZonedDateTime, arrivalTime: ZonedDateTime, time: ZonedDateTime): Int {
    val daysBetween: Int = TimeMath.daysBetween(departureTime, arrivalTime)

    var offsetHours = utcOffsetHours(departureTime) - utcOffsetHours(time)
    // Adding 24 before the modulo keeps the gap in 0..23. For example, a departure at UTC-5 and a
    // time at UTC+2 give -7, which becomes 17 and adds an extra day.
    offsetHours = (offsetHours + 24) % 24
    val extraDayForLateDeparture = if (offsetHours >= 12) 1 else 0
    val adjustedDeparture = ZonedDateTime.ofInstant(
        ZonedDateTime.of(
            departureTime.toLocalDate().atStartOfDay().plusHours(offsetHours),
            departureTime.zone
        ).toInstant(),
        arrivalTime.zone
    )

    val daysSinceDeparture: Int = TimeMath.daysBetween(adjustedDeparture, time)
    val dayIdx: Int = max(0, daysSinceDeparture + extraDayForLateDeparture)
    // Clamping to 0..daysBetween means times before departure report day 1 and times after the end
    // report day daysBetween + 1.
    val chosenIdx: Int = min(daysBetween, dayIdx)

    return chosenIdx + 1
}

fun currentDayNumber(itinerary: Itinerary, currentDate: Long): Int {
    // Stays 0 when the departure date, return date or time zone is missing.
    var currentDayNum = 0
    if ((itinerary.departureDate != null) && (itinerary.returnDate != null) && (itinerary.timeZone != null)) {

        val departureTimeInDestinationTimezone = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(TimeMath.getDepartureDateInMillis(itinerary)!!),
            ZoneId.of(itinerary.timeZone)
        )

        val arrivalTimeInDestinationTimezone = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(TimeMath.getReturnDateInMillis(itinerary)!!),
            ZoneId.systemDefault()
        )

        val currentDateInUsersNativeTimezone = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(currentDate),
            ZoneId.systemDefault()
        )

        currentDayNum = dayNumber(
            departureTimeInDestinationTimezone,
            arrivalTimeInDestinationTimezone,
            currentDateInUsersNativeTimezone
        )
    }
    return currentDayNum
}

/**
 * Returns the smallest-dayOrder entry of the last group, in order of first appearance, whose
 * dayNumber does not exceed the target. With no such group it returns daysList[0], so an empty
 * list throws.
 */
fun findDay(daysList: List<DayItem>, dayNumber: Int): DayItem {
    // Group by dayNumber
    val grouped = daysList.groupBy { it.dayNumber }

    // For each group, sort by dayOrder and keep only the first (smallest dayOrder)
    val deduped = mutableListOf<DayItem>()
    for ((_, days) in grouped) {
        // Sort by dayOrder ascending
        val sorted = days.sortedBy { it.dayOrder }
        // Take the first
        deduped.addAll(sorted.take(1))
    }

    // Find the last day with dayNumber <= given dayNumber
    val result = deduped.reversed().find { it.dayNumber <= dayNumber } ?: daysList[0]

    return result
}

fun currentDayNumberOrNull(itinerary: Itinerary, currentDate: Long): Int? {
    var currentDay: Int? = null
    // hasDates checks only the two dates, so a missing time zone still yields 0 here rather than
    // null.
    if (itinerary.hasDates()) {
        val tmp = currentDayNumber(itinerary, currentDate)
        println(tmp)
        currentDay = tmp
    }
    return currentDay
}

/**
 * Integer division truncates toward zero, so +5:30 counts as 5 hours and -9:30 as -9.
 */
fun utcOffsetHours(zdt: ZonedDateTime): Long = zdt.offset.totalSeconds / 3600L

fun Itinerary.hasDates(): Boolean = departureDate != null && returnDate != null
