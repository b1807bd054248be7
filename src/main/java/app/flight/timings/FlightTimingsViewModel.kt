/*
 * Holds a nullable stored flight in an Android ViewModel, null until assigned.
 */
package app.flight.timings

import androidx.lifecycle.ViewModel
import flight.DbFlight

internal class FlightTimingsViewModel : ViewModel() {
    var timings: DbFlight? = null
}
