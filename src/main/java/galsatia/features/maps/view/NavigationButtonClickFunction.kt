/*
 * Callable that passes a navigation button click for a marker straight to the map activity.
 */
package galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class NavigationButtonClickFunction(private val activity: MapActivity) {
    operator fun invoke(marker: Marker) {
        activity.onNavigationButtonClick(marker)
    }
}
