/*
 * Links a location and itinerary to a nested itinerary; descriptions and booking flag are
 * nullable.
 */
package app.db

data class DbNestedItinerary(
    val locationId: Long,
    val itineraryId: Long,
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val longDescription: String?,
    val displayBookNow: Boolean?,
    )
