/*
 * Map point of interest with coordinates, labels, icon, colour and description; its waypoints and
 * nested pois lists let one response carry a tree of points.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Missing numeric keys read as 0 and missing lists as null rather than empty.
 */
data class POIResponse(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("infoLabel")
    var infoLabel: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("iconId")
    var iconId: Int? = null,

    @SerializedName("iconLabel")
    var iconLabel: String? = null,

    @SerializedName("longDescription")
    var longDescription: String? = null,

    @SerializedName("node")
    var node: FileNodeResponse? = null,

    @SerializedName("waypoints")
    var waypoints: List<WaypointResponse>? = null,

    @SerializedName("pois")
    var pois: List<POIResponse>? = null,

    @SerializedName("color")
    var color: String? = null
)
