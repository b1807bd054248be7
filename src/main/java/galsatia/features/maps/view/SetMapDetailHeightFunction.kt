/*
 * Callable that asks the map activity to size the map detail for a map item.
 */
package galsatia.features.maps.view

import app.map2.MapItem

class SetMapDetailHeightFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapItem) {
        activity.setMapDetailHeight(mapItem)
    }
}
