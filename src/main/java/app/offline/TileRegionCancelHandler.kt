/*
 * Cancels and forgets the itinerary's running tile load when its download coroutine is cancelled.
 */
package app.offline

class TileRegionCancelHandler(private val owner: OfflineMapManager, private val itineraryId: Long) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        owner.activeTileRequests[itineraryId]?.cancel()
        owner.activeTileRequests.remove(itineraryId)
    }
}
