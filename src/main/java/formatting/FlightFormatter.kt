/*
 * Builds the text for a flight row. Departure and arrival each become a FlightPlace that pairs a
 * UTC offset label with a city-and-code label. Any zoned time can also be formatted with one
 * shared pattern.
 */
package formatting

import android.content.Context
import flight.DbFlight
import galsatia.pgs.com.galsatia.R
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The texts of a flight's row: each end's place with its time zone, and the times.
 */
object FlightFormatter {

    class FlightPlace(val timezone: String?, val place: String)

    /**
     * One formatter serves every call, because DateTimeFormatter is immutable and thread-safe. The
     * month abbreviation follows the default locale.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm")

    fun formatDeparture(context: Context, flight: DbFlight) = FlightPlace(
        formatTimezone(context, flight.departureAirportTimeOffset),
        formatPlace(flight.departureCityName, flight.departureAirportCode)
    )

    fun formatArrival(context: Context, flight: DbFlight) = FlightPlace(
        formatTimezone(context, flight.arrivalAirportTimeOffset),
        formatPlace(flight.arrivalCityName, flight.arrivalAirportCode)
    )

    fun formatDateTime(dateTime: ZonedDateTime): String = dateTime.format(dateTimeFormatter)

    /**
     * With airport code "XYZ", the city shows as "City (XYZ)". With an empty code, the city stands
     * alone.
     */
    private fun formatPlace(city: String, airportCode: String) =
        if (airportCode.isEmpty()) city else "$city ($airportCode)"

    /**
     * The hours become whole seconds. 5.5 gives 19800, which is "+05:30" and shows as "UTC+05:30".
     * 0 gives the id "Z", which is stripped to leave "UTC". Offsets beyond ±18 hours make
     * ZoneOffset throw.
     */
    private fun formatTimezone(context: Context, offsetHours: Double): String =
        if (offsetHours.isNaN()) context.getString(R.string.flight_timezone_unknown)
        else "UTC" + ZoneOffset.ofTotalSeconds((offsetHours * 3600).toInt()).id.replace("Z", "")
}
