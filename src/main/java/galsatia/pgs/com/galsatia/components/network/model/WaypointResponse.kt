/*
 * One route point with coordinates and an integer position; an absent key leaves its field at
 * zero.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class WaypointResponse(
    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("position")
    var position: Int = 0
)
