/*
 * Checks the derived timing flag, the departure labels, the alert texts and the formatted places
 * built from a DbFlight. Every flight is placed relative to the current clock, so the tests hold
 * on any day.
 */
package app.flight

import org.robolectric.RuntimeEnvironment
import app.flight.timings.toFlightTimings
import flight.DbFlight
import formatting.FlightFormatter
import labels.FlightLabels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlightTimingsTest {

    private val hour = 3_600_000L

    /**
     * departureIn shifts departure from now, and arrival is two hours later. The second departure
     * and arrival times are each the first plus delay.
     */
    private fun flight(departureIn: Long, delay: Long = 0L, status: String? = null): DbFlight {
        val departure = System.currentTimeMillis() + departureIn
        return DbFlight(
            1, status, "LH", "123", "Lufthansa",
            "TXL", "Tegel", "Berlin", departure, departure + delay, 1.0, "A", "12",
            "LHR", "Heathrow", "London", departure + 2 * hour, departure + 2 * hour + delay, 0.0, "5", "B7",
            1, 7, null
        )
    }

    @Test
    fun departureWithinTwoDaysIsFlagged() {
        // A departure 10 hours out falls inside the 48-hour window, while one 72 hours out does
        // not.
        assertTrue(flight(departureIn = 10 * hour).toFlightTimings().isDepartureInLessThan48h)
        assertFalse(flight(departureIn = 72 * hour).toFlightTimings().isDepartureInLessThan48h)
    }

    @Test
    fun labelsShowTheEstimatedTimeOnlyWhenItDiffers() {
        val onTime = flight(departureIn = 10 * hour)
        val late = flight(departureIn = 10 * hour, delay = hour / 2, status = "Delayed")
        val onTimeLabel = FlightLabels.format(onTime, FlightLabels.LabelType.Departure)
        // With zero delay both times are equal, so the detail repeats the title. A delay of hour /
        // 2, which is 1,800,000 ms, puts an arrow into the detail.
        assertEquals(onTimeLabel.title, onTimeLabel.detail)
        assertTrue(FlightLabels.format(late, FlightLabels.LabelType.Departure).detail!!.contains("→"))

        val context = RuntimeEnvironment.getApplication()
        assertNull(FlightLabels.alert(context, onTime).title)
        // The late flight's alert title is its status string "Delayed". The on-time flight, with
        // no status and no delay, has no alert or notice title.
        assertEquals("Delayed", FlightLabels.alert(context, late).title)
        assertNull(FlightLabels.notice(context, onTime).title)
    }

    @Test
    fun placesCarryTheirTimezoneAndAirport() {
        val context = RuntimeEnvironment.getApplication()
        val departure = FlightFormatter.formatDeparture(context, flight(departureIn = hour))
        // Departure and arrival from the same flight carry different timezone labels, and the
        // place joins the city and the airport code.
        assertEquals("UTC+01:00", departure.timezone)
        assertEquals("Berlin (TXL)", departure.place)
        assertEquals("UTC", FlightFormatter.formatArrival(context, flight(departureIn = hour)).timezone)
    }
}
