package app.auth

import app.db.entity.DbAuthItinerary

/**
 * Holds three itinerary lists; as a data class, equality compares all three.
 */
data class UserItineraries(
    val downloaded: List<DbAuthItinerary>,
    val nestingsForCurrent: List<DbAuthItinerary>,
    val userItineraries: List<DbAuthItinerary>,
)
