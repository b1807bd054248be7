/*
 * Holds a refreshed itinerary with optional inspiration data and the previous itinerary; both
 * optional parts default to null.
 */
package app.sync

import app.db.entity.Itinerary
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse

data class RefreshedItinerary(
    val current: Itinerary,
    val inspiration: InspirationResponse? = null,
    /** The previous itinerary */
    val previous: Itinerary? = null,
) {
    val currentAlias: Itinerary get() = current
}
