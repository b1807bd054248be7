/*
 * Callable that tells the map activity whether the offset has been reached.
 */
package galsatia.features.maps.view

class OffsetReachedFunction(private val activity: MapActivity) {
    operator fun invoke(atOffset: Boolean) {
        activity.onOffsetReached(atOffset)
    }
}
