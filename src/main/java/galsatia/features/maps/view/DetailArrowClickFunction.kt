/*
 * Forwards a detail arrow click, with its map item, direction and optional parent id, unchanged to
 * the map activity.
 */
package galsatia.features.maps.view

import app.map2.MapItem
import galsatia.pgs.com.galsatia.model.Direction

class DetailArrowClickFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapItem, direction: Direction, parentId: Long?) {
        activity.onDetailArrowClick(mapItem, direction, parentId)
    }
}
