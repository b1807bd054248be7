/*
 * Identifies the nearest stay by operator code and reference code, together with its name and an
 * integer distance.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key distance fills distanceInMeters; every other key matches its property name.
 */
data class NearestStayResponse(

        @SerializedName("operatorCode")
        var operatorCode: String = "",

        @SerializedName("referenceCode")
        var referenceCode: String = "",

        @SerializedName("distance")
        var distanceInMeters: Int = 0,

        @SerializedName("name")
        var name: String = ""

)
