/*
 * Holds one nested itinerary entry read by Gson, with value equality over all six properties.
 * Setters are private, so the values come only from deserialization. Any key missing from the JSON
 * leaves its property at the initial value shown: 0 for the id and null for the rest.
 */
package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

class NestedItineraryResponse {
    /**
     * The JSON key "galsatiaId" lands in nestedItineraryId.
     */
    @SerializedName("galsatiaId")
    var nestedItineraryId: Long = 0
        private set

    @SerializedName("operatorCode")
    var operatorCode: String? = null
        private set

    @SerializedName("referenceCode")
    var referenceCode: String? = null
        private set

    @SerializedName("shortDescription")
    var shortDescription: String? = null
        private set

    @SerializedName("longDescription")
    var longDescription: String? = null
        private set

    /**
     * A nullable Boolean keeps three states: true, false, or null when the response left the key
     * out.
     */
    @SerializedName("displayBookNow")
    var displayBookNow: Boolean? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NestedItineraryResponse) return false

        if (nestedItineraryId != other.nestedItineraryId) return false
        if (operatorCode != other.operatorCode) return false
        if (referenceCode != other.referenceCode) return false
        if (shortDescription != other.shortDescription) return false
        if (longDescription != other.longDescription) return false
        if (displayBookNow != other.displayBookNow) return false

        return true
    }

    /**
     * Uses the usual 31 multiplier over the same fields, in the same order, as equals, so two
     * equal responses hash alike; each null field adds 0.
     */
    override fun hashCode(): Int {
        var result = nestedItineraryId.hashCode()
        result = 31 * result + (operatorCode?.hashCode() ?: 0)
        result = 31 * result + (referenceCode?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (longDescription?.hashCode() ?: 0)
        result = 31 * result + (displayBookNow?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property, so log output shows the whole parsed entry.
     */
    override fun toString(): String {
        return "NestedItineraryResponse(" +
                "nestedItineraryId=$nestedItineraryId, " +
                "operatorCode=$operatorCode, " +
                "referenceCode=$referenceCode, " +
                "shortDescription=$shortDescription, " +
                "longDescription=$longDescription, " +
                "displayBookNow=$displayBookNow)"
    }


}
