/*
 * Callable that reports a plain map click to the map activity.
 */
package galsatia.features.maps.view

class MapClickFunction(private val activity: MapActivity) {
    operator fun invoke() {
        activity.onMapClick()
    }
}
