/*
 * Runs a network status call on the given dispatcher and wraps it in kotlin.Result. Any Throwable,
 * including cancellation, becomes a failure instead of being thrown.
 */
package app.itinerary.status

import app.itinerary4.ItineraryShareRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.network.model.itinerary.StatusResponse

/**
 * Load status of a given itinerary code.
 */
class StatusLoader(
    private val network: ItineraryShareRepository,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Request status data from network.
     */
    suspend fun loadStatus(code: String, id: String): Result<StatusResponse> = withContext(ioDispatcher) {
        try {
            // Code and id are passed on unchanged, in that order.
            Result.success(network.fenvoVio(code, id))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
