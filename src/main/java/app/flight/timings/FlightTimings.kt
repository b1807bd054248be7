/*
 * Holds scheduled departure and arrival times with a flag for departure within 48 hours.
 */
package app.flight.timings

import java.time.ZonedDateTime

data class FlightTimings(
    val isFlightDepartureInLessThan48h: Boolean,
    val departureScheduledDateTime: ZonedDateTime,
    val arrivalScheduledDateTime: ZonedDateTime
) {
    val isDepartureInLessThan48h get() = isFlightDepartureInLessThan48h
}
