/*
 * Map overlay type that Gson reads from the strings all, road or satellite.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

enum class MapOverlayTypeResponse {
    @SerializedName("all")
    ALL,
    @SerializedName("road")
    ROAD,
    @SerializedName("satellite")
    SATELLITE
}
