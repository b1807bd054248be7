/*
 * Callable that asks the map activity to hide its map detail.
 */
package galsatia.features.maps.view

class HideMapDetailFunction(private val activity: MapActivity) {

    operator fun invoke() {
        activity.hideMapDetail()
    }
}
