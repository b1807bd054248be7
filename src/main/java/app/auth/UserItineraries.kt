/*
 * Groups downloaded itineraries, nesting data for the current itinerary and the user's auth
 * itineraries into one value.
 */
package app.auth

import app.db.entity.DbAuthItinerary
import app.db.entity.Itinerary
import app.itinerary3.CurrentItineraryData

data class UserItineraries(
    val downloaded: List<Itinerary>,
    val nestingsForCurrent: List<CurrentItineraryData>,
    val userItineraries: List<DbAuthItinerary>,
)
