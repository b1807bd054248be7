package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.MapDetailItem

/**
 * Passes the item unchanged to MapActivity.setMapDetailHeight and keeps no state.
 */
class SetMapDetailHeightFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapDetailItem) {
        activity.setMapDetailHeight(mapItem)
    }
}
