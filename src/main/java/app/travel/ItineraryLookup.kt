/*
 * Models the result of an itinerary lookup. It is either a found itinerary with a newly-logged
 * flag and optional branding, auto-open code and stay data, or NotFound with the searched
 * reference number.
 */
package app.travel

import app.db.entity.Itinerary
import kotlin.Pair
import stay.StayData

sealed class ItineraryLookup {
    data class ItineraryResult(
        val itinerary: Itinerary,
        val newlyLogged: Boolean,
        val paths: Pair<String?, String?>? = null,
        val autoOpeningRefCode: String? = null,
        val stayData: StayData? = null,
    ) : ItineraryLookup() {
        /**
         * isNewlyLogged and isAdded both return newlyLogged, so they can never differ.
         */
        val isNewlyLogged: Boolean get() = newlyLogged

        val isAdded: Boolean get() = newlyLogged

        val autoOpen: String? get() = autoOpeningRefCode

        val branding: Pair<String?, String?>? get() = paths
    }

    data class NotFound(val refNumber: String) : ItineraryLookup()
}
