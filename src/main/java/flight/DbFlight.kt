/*
 * Stores one flight of an itinerary in the db_flight table, and can be passed between Android
 * components as a Parcelable. The caller supplies the id, since Room never generates it. Each end
 * of the flight keeps a scheduled and an estimated timestamp, plus its airport's time offset as a
 * Double, which FlightFormatter treats as unknown when it is NaN. The getters in the body give
 * stored fields further names and read them on every call.
 */
package flight

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Entity(tableName = "db_flight")
@Parcelize
data class DbFlight(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    val status: String?,
    val airlineCode: String?,
    val flightNumber: String,
    val airlineName: String,
    val departureAirportCode: String,
    val departureAirportName: String,
    val departureCityName: String,
    val departureScheduledTimestamp: Long,
    val departureEstimatedTimestamp: Long,
    val departureAirportTimeOffset: Double,
    val departureTerminal: String,
    val departureGate: String,
    val arrivalAirportCode: String,
    val arrivalAirportName: String,
    val arrivalCityName: String,
    val arrivalScheduledTimestamp: Long,
    val arrivalEstimatedTimestamp: Long,
    val arrivalAirportTimeOffset: Double,
    val arrivalTerminal: String,
    val arrivalGate: String,
    val dayNumber: Int?,
    val itineraryId: Long,
    val mapAssetId: Long?,
) : Parcelable {
    /**
     * These getters have no backing field, so they add no column and are not written into the
     * parcel.
     */
    val departureScheduledTime get() = departureScheduledTimestamp
    val departureZoneOffset get() = departureAirportTimeOffset
    val arrivalScheduledTime get() = arrivalScheduledTimestamp
    val arrivalEstimatedTime get() = arrivalEstimatedTimestamp
    val arrivalZoneOffset get() = arrivalAirportTimeOffset
    /**
     * A null airlineCode adds nothing. Code "AB" with number "12" gives "AB12", and a null code
     * with the same number gives "12".
     */
    val aircraft get() = "${airlineCode.orEmpty()}$flightNumber"
    val terminal get() = departureTerminal
    val departureTime get() = departureEstimatedTimestamp
    val arrivalTime get() = arrivalEstimatedTimestamp
    val arrivalLocalTime get() = arrivalEstimatedTimestamp
    val departureCode get() = departureAirportCode
    val arrivalCode get() = arrivalAirportCode
    val departureLocation get() = departureCityName
    val arrivalLocation get() = arrivalCityName
    val departureAirport get() = departureAirportCode
    val departureName get() = departureAirportName
    val airline get() = airlineName
    val baggage get() = arrivalGate
}
