/*
 * Decides whether an itinerary must be refreshed: when it is dirty, forced, never refreshed, or
 * older than the cache limit.
 */
package app.util

import app.db.entity.Itinerary

class ItineraryRefreshPolicy() {


    fun needsRefresh(
        itinerary: Itinerary,
        forceRefresh: Boolean,
        maxCacheAgeMillis: Long,
        timeNowMillis: Long
    ) = itinerary.dirty || forceRefresh || itinerary.lastRefreshed == null
            || timeNowMillis - itinerary.lastRefreshed!! > maxCacheAgeMillis
}
