/*
 * Closed set of itinerary fetch phases, each carrying its string value.
 */
package galsatia.pgs.com.galsatia.components.network.model

sealed class GetItineraryPhase(val stringValue: String) {
    data object Initial : GetItineraryPhase("initial")

    data object Refresh : GetItineraryPhase("refresh")
}
