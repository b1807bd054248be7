package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.MapDetailItem

/**
 * Passes the item unchanged to MapActivity.onMapDetailButtonClick and keeps no state.
 */
class MapDetailButtonClickFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapDetailItem) {
        activity.onMapDetailButtonClick(mapItem)
    }
}
