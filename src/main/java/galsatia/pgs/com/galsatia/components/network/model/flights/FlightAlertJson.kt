/*
 * Gson model wrapping one list of FlightJson entries under the key flights.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

data class FlightAlertJson(
    @SerializedName("flights")
    val flights: List<FlightJson>
)
