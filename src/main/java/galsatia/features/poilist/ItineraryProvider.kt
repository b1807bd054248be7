package galsatia.features.poilist

import android.content.Context
import app.background.BackgroundImageLoader
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

/**
 * The current itinerary's id and background image, as the POI list reads them.
 */
class ItineraryProvider(private val itineraryHolder: ItineraryHolder) {
    val itineraryId: Long get() = itineraryHolder.getItineraryId()

    val backgroundLoader: BackgroundImageLoader get() = itineraryHolder.getCache()
}

internal fun BackgroundImageLoader.load(darked: Boolean, context: Context) =
    observeBackgroundImages(darked, context).firstOrError()
