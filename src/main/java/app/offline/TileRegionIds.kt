/*
 * Builds an itinerary's offline tile region id, e.g. id 42 gives "itinerary-42".
 */
package app.offline

object TileRegionIds {
    fun regionIdOf(itineraryId: Long): String = "itinerary-$itineraryId"
}
