/*
 * Completes one itinerary's tile region download: it first drops that itinerary's entry from the
 * manager's running-load map, then resumes the suspended downloadTileRegion call with the success
 * or error result.
 */
package app.offline

import com.mapbox.bindgen.Expected
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionCallback
import com.mapbox.common.TileRegionError
import kotlinx.coroutines.CancellableContinuation

class TileRegionResultCallback(
    private val owner: OfflineMapManager,
    private val itineraryId: Long,
    private val continuation: CancellableContinuation<Expected<TileRegionError, TileRegion>>) : TileRegionCallback {
    override fun run(expected: Expected<TileRegionError, TileRegion>) {
        owner.activeTileRequests.remove(itineraryId)
        continuation.resumeWith(Result.success(expected))
    }
}
