/*
 * Callable that hands a pair of locations to the map activity to start navigation.
 */
package galsatia.features.maps.view

import android.location.Location

class RunNavigationFunction(private val activity: MapActivity) {

    operator fun invoke(pair: Pair<Location, Location>) {
        activity.runNavigation(pair)
    }
}
