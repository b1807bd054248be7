/*
 * Bundles what the map shows (locations, POIs, selections, sort origin, label flag, overlays, icon
 * update time) and derives two values from them.
 */
package app.map2

import app.util.LatLng
import app.itinerary5.Poi
import asset.FileAsset

data class MapData(
    val locations: List<MapItem.LocationItem>,
    val pois: List<Poi>,
    val selectedPoiIconIds: List<Any?>?,
    val selectedPoiObjectIds: List<Any?>?,
    val locationToSortBy: LatLng?,
    val isShowLabelsEnabled: Boolean,
    val overlays: List<FileAsset>,
    val poiIconsLastUpdate: Long,
    val defaultPoiSelection: List<Any?>?,
) {
    /**
     * True only when neither selection list has entries; a null list counts as empty.
     */
    val expandBottomMenu: Boolean get() = selectedPoiIconIds.isNullOrEmpty() && selectedPoiObjectIds.isNullOrEmpty()

    /**
     * Taken from the first location only; null when there are no locations.
     */
    val itineraryId: Long? get() = locations.firstOrNull()?.location?.itineraryId
}
