package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.MapDetailItem
import galsatia.pgs.com.galsatia.model.Direction

/**
 * Passes item, direction and the nullable parentId unchanged to onDetailArrowClick.
 */
class DetailArrowClickFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapDetailItem, direction: Direction, parentId: Long?) {
        activity.onDetailArrowClick(mapItem, direction, parentId)
    }
}
