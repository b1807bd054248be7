/*
 * Builds FlightTimings from a stored flight: departure time is zoned with the departure offset,
 * both arrival times with the arrival offset, and the 48-hour flag comes from the current time.
 */
package app.flight.timings

import flight.DbFlight
import galsatia.pgs.com.galsatia.utils.TimeMath

fun DbFlight.toFlightTimings(): FlightTimings {
  val zoneOffset = arrivalZoneOffset
  val departureScheduledDateTime =
    TimeMath.zonedDateTime(departureScheduledTime, departureZoneOffset)
  val arrivalScheduledDateTime =
    TimeMath.zonedDateTime(arrivalScheduledTime, zoneOffset)
  val arrivalEstimatedDateTime =
    TimeMath.zonedDateTime(arrivalEstimatedTime, zoneOffset)

  val hoursCountDifference = TimeMath.hoursBetween(
    TimeMath.currentDateTime(),
    TimeMath.localDateTime(departureScheduledTime)
  )

  // True only while now is before the estimated arrival and the hour difference stays below 48;
  // estimated arrival serves only this check.
  val isDepartureInLessThan48h = System.currentTimeMillis() < arrivalEstimatedDateTime.toInstant().toEpochMilli() && hoursCountDifference < 48

    return FlightTimings(
      isDepartureInLessThan48h,
      departureScheduledDateTime,
      arrivalScheduledDateTime
    )
}
