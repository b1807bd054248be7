/*
 * Flow collector that loads each ItineraryAssets background and logo into the activity's image
 * views and darkens the background by its value.
 */
package galsatia.com.galsatia.features.home.view

import app.assets.ItineraryAssets
import coil3.load
import coil3.request.crossfade
import kotlinx.coroutines.flow.FlowCollector
import app.widget.alphaToColor

internal class ItineraryImagesUpdater(private val activity: MainActivity) : FlowCollector<ItineraryAssets> {
    override suspend fun emit(value: ItineraryAssets) {
        updateImages(value)
    }

    private fun updateImages(assets: ItineraryAssets) {
        // Skips all updates once the activity is finishing.
        if (activity.isFinishing) return
        activity.binding.itineraryBackgroundImage.load(assets.background) {
            // Without crossfade the new image replaces the old one at once.
            crossfade(false)
        }
        activity.binding.itineraryBackgroundImage.setColorFilter(alphaToColor(assets.darkenValue))
        activity.binding.logoLayout.logoImageView.load(assets.logo) {
            crossfade(false)
        }
    }
}
