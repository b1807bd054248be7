/*
 * Gson model of one flight: its identity, its airline and status, a departure and an arrival
 * Airport, and an optional map. Gson fills the fields by reflection, so Kotlin's non-null types
 * are not checked against the JSON.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

data class FlightJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("flightNumber")
    val flightNumber: String,
    @SerializedName("airlineCode")
    val airlineCode: String?,
    @SerializedName("airlineName")
    val airlineName: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("departure")
    val departure: Airport,
    @SerializedName("arrival")
    val arrival: Airport,
    @SerializedName("map")
    val map: FlightMap?
) {
    /**
     * Times are Long and utcOffset is a Double, kept exactly as read; nothing here converts them.
     * The delay property is filled from the JSON key day.
     */
    data class Airport(
        @SerializedName("airportCode")
        val airportCode: String,
        @SerializedName("airportName")
        val airportName: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("scheduledTime")
        val scheduledTime: Long,
        @SerializedName("estimatedTime")
        val estimatedTime: Long,
        @SerializedName("utcOffset")
        val utcOffset: Double,
        @SerializedName("terminal")
        val terminal: String,
        @SerializedName("gate")
        val gate: String,
        // the day of the trip the flight leaves on, which the flight's row keeps as its dayNumber
        @SerializedName("day")
        val delay: Int?
    )

    /**
     * Both map and fileNode are nullable, so a flight may carry no map file at all.
     */
    data class FlightMap(
        @SerializedName("fileNode")
        val fileNode: FileNodeResponse?
    )
}
