/*
 * Holds one map point with its optional display data, its waypoints and the points nested in it.
 * It also offers the same values under other names: title, value, key and children return name,
 * latitude, longitude and pois, and the one-line functions return the matching properties.
 */
package app.itinerary5

import app.util.LatLng
import asset.FileAsset

/**
 * A point of interest, track or route shown on the map, with the points nested in it.
 */
data class Poi(
    val id: Long,
    val name: String?,
    val latitude: Double,
    val longitude: Double,
    val description: String? = null,
    val webpageUrl: String? = null,
    val iconId: Int = 0,
    val iconLabel: String? = null,
    val iconPath: String? = null,
    val type: PoiType = PoiType.POI,
    val subtitle: String? = null,
    val category: String? = null,
    val image: FileAsset? = null,
    val imagePath: String? = null,
    val colour: String? = null,
    val waypoints: List<LatLng> = emptyList(),
    val pois: List<Poi> = emptyList()
) {
    val title: String? get() = name
    /**
     * value is the latitude and key is the longitude, so callers using these names get
     * coordinates.
     */
    val value: Double get() = latitude
    val key: Double get() = longitude
    val children: List<Poi> get() = pois

    fun id() = id
    fun name() = name
    /**
     * Builds a new LatLng on each call from the two stored coordinates.
     */
    fun latLng() = LatLng(latitude, longitude)
    fun description() = description
    fun webpageUrl() = webpageUrl
    fun iconId() = iconId
    fun iconLabel() = iconLabel
    fun dbAsset() = image
    fun type() = type
    fun waypoints() = waypoints
    fun nested() = pois
    fun children() = pois

    enum class PoiType { POI, TRACK, ROUTE, NESTED_POI }

    /**
     * Exposes the PoiType constants as properties, so Poi.Type.TRACK and PoiType.TRACK are the
     * same value.
     */
    object Type {
        val POI = PoiType.POI
        val TRACK = PoiType.TRACK
        val ROUTE = PoiType.ROUTE
        val NESTED_POI = PoiType.NESTED_POI
    }

    /**
     * categoryId and iconId are always equal.
     */
    val categoryId: Int get() = iconId
}
