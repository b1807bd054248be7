/*
 * Loads overlays for the places that match the current road setting, then closes the loading
 * dialog.
 */
package galsatia.features.maps.view

import com.mapbox.maps.Style
import itinerary.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.map.model.ApiLocation

class RouteFilterCoroutine(
    private val places: List<Place>,
    private val hideRoads: Boolean,
    private val activity: MapActivity,
    private val style: Style,
) {

    suspend operator fun invoke() {
        // ALL places always pass; ROAD ones pass only when roads are shown, SATELLITE ones only
        // when they are hidden.
        val filteredPlaces = this.places.filter {
            when (it.mapType) {
                ApiLocation.ALL -> true

                ApiLocation.ROAD -> !this.hideRoads

                ApiLocation.SATELLITE -> this.hideRoads
            }
        }

        filteredPlaces.forEach {
            activity.loadOverlayForStyle(this.style, it)
        }

        // Dismissal runs on the main dispatcher, after every overlay load call has returned.
        withContext(Dispatchers.Main) {
            activity.loadingDialog?.let {
                if (it.isShowing)
                    it.dismiss()
            }
        }
    }
}
