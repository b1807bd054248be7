package app.map2

import app.util.LatLng

/**
 * Nullable selection lists keep "no selection given" distinct from an empty selection.
 */
data class MapData(
    val locations: List<MapItem.LocationItem>,
    val pois: List<Any?>,
    val selectedPoiIconIds: List<Any?>?,
    val selectedPoiObjectIds: List<Any?>?,
    val locationToSortBy: LatLng?,
    val isShowLabelsEnabled: Boolean,
    val overlays: List<Any?>,
    val poiIconsLastUpdate: Long,
    val defaultPoiSelection: List<Any?>?,
)
