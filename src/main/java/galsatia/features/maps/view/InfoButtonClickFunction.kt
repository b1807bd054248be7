/*
 * Callable that passes an info button click on a marker straight to the map activity.
 */
package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class InfoButtonClickFunction(private val activity: MapActivity) {
    operator fun invoke(marker: Marker) {
        activity.onInfoButtonClick(marker)
    }
}
