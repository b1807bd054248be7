/*
 * Holds a group's background and logo strings plus a nested hotel list, labels and an availability
 * button, all lateinit and set by Gson through reflection. equals, hashCode and toString reach
 * into the nested objects, so they rely on the value-based versions in HotelResponse,
 * LabelsResponse and AvailabilityButtonResponse. Any property the JSON leaves unset makes them
 * throw.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

import com.google.gson.annotations.SerializedName

class HotelGroupResponse {
    lateinit var mainBackground: String
        private set
    lateinit var headerBackground: String
        private set
    lateinit var logo: String
        private set

    /**
     * The JSON key is "logins", not "hotels", so renaming this property does not change the key it
     * reads.
     */
    @SerializedName("logins")
    lateinit var hotels: List<HotelResponse>
        private set

    @SerializedName("labels")
    lateinit var labels: LabelsResponse
        private set

    @SerializedName("availabilityButton")
    lateinit var availabilityButton: AvailabilityButtonResponse
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotelGroupResponse) return false

        if (mainBackground != other.mainBackground) return false
        if (headerBackground != other.headerBackground) return false
        if (logo != other.logo) return false
        // List equality checks size, order and each HotelResponse's equals, so the same hotels in
        // a different order compare unequal.
        if (hotels != other.hotels) return false
        if (labels != other.labels) return false
        if (availabilityButton != other.availabilityButton) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mainBackground.hashCode()
        result = 31 * result + headerBackground.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + hotels.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + availabilityButton.hashCode()
        return result
    }

    override fun toString(): String {
        return "HotelGroupResponse(mainBackground=$mainBackground, headerBackground=$headerBackground, logo=$logo, hotels=$hotels, labels=$labels, availabilityButton=$availabilityButton)"
    }
}
