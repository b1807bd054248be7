/*
 * Callable that forwards a click on a marker to the map activity unchanged.
 */
package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class MarkerClickFunction(private val activity: MapActivity) {
    operator fun invoke(marker: Marker) {
        activity.onMarkerClick(marker)
    }
}
