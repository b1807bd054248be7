/*
 * Callable that tells the map view model to hide its POI objects dialog.
 */
package galsatia.features.maps.view

import app.map.MapViewModel

class HidePoiObjectsDialogFunction(private val viewModel: MapViewModel) {

    operator fun invoke() {
        viewModel.hidePoiObjectsDialog()
    }
}
