/*
 * Holds an itinerary with its optional stay data, nesting record and parent, plus dailies for the
 * nesting, a GPS-notification flag and client strings.
 */
package app.itinerary

import app.db.DbNestedItinerary
import app.db.entity.DbDaily
import app.db.entity.Itinerary
import stay.StayData

data class ItineraryData constructor(val itinerary: Itinerary,
                                     val stayData: StayData?,
                                     val nesting: DbNestedItinerary?,
                                     val parentItinerary: Itinerary?,
                                     val dailiesForNesting: List<DbDaily>,
                                     val hasAnyGpsNotifications: Boolean,
                                     val clients: List<String>) {
    /**
     * Returns the same value as nesting.
     */
    val nestedInfo: DbNestedItinerary? get() = nesting
}
