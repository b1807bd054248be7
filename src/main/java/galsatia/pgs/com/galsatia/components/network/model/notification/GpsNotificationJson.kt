/*
 * Reads one location-triggered notification from JSON and turns it into a GPS-type Itinerary2 for
 * a given itinerary.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName
import app.db.entity.Itinerary2
import app.db.entity.ItineraryAutoOpenType

class GpsNotificationJson : BaseNotificationJson() {
    @SerializedName("latitude")
    private var latitude: Double = 0.toDouble()

    @SerializedName("longitude")
    private var longitude: Double = 0.toDouble()

    /**
     * fromDay and toDay stay 0 when their keys are absent.
     */
    @SerializedName("fromDay")
    private var fromDay: Long = 0

    @SerializedName("toDay")
    var toDay: Long = 0
        private set

    @SerializedName("locationName")
    private var locationName: String? = null

    /**
     * A missing content becomes an empty string while url stays nullable; the coordinates, day
     * range and location name are copied as read.
     */
    fun toNotification(itineraryId: Long): Itinerary2 {

        val content = this.content ?: ""
        return Itinerary2(
            type = ItineraryAutoOpenType.GPS,
            content = content,
            url = url,
            itinerary = itineraryId,
            latitude = latitude,
            longitude = longitude,
            fromDay = fromDay,
            toDay = toDay,
            locationName = locationName
        )
    }

    /**
     * Prints only the coordinates and the day range; content, url and locationName are left out.
     */
    override fun toString(): String {
        return "GpsNotificationJson{" +
                "latitude=$latitude" +
                ", longitude=$longitude" +
                ", fromDay=$fromDay" +
                ", toDay=$toDay" +
                '}'
    }


}
