/*
 * Callable that forwards a detail button click on a map item to the map activity.
 */
package galsatia.features.maps.view

import app.map2.MapItem

class MapDetailButtonClickFunction(private val activity: MapActivity) {
    operator fun invoke(mapItem: MapItem) {
        activity.onMapDetailButtonClick(mapItem)
    }
}
