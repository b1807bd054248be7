/*
 * Downloads one fixed Mapbox outdoors style pack and per-itinerary tile regions, and deletes them
 * again. Each download switches to the main dispatcher, starts the Mapbox load and suspends in a
 * cancellable continuation until a result callback resumes it; the result is logged and turned
 * into a Boolean. The Cancelable handles for running loads are kept in activeDownload and
 * activeTileRequests, which the result callbacks and cancel handlers in this package also read and
 * clear, so those two fields are state shared with those classes. Cancelling the coroutine, or
 * calling cancelJobs, runs a cancel handler that stops the matching Mapbox load. Clearing and
 * deleting do not wait for completion and only log errors.
 */
package app.offline

import logging.Logger
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.common.NetworkRestriction
import com.mapbox.common.TileRegion
import com.mapbox.common.TileRegionError
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Geometry
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.StylePack
import com.mapbox.maps.StylePackError
import com.mapbox.maps.StylePackLoadOptions
import com.mapbox.maps.TilesetDescriptorOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class OfflineMapManager(
    private val mainDispatcher: CoroutineDispatcher,
    private val offlineManager: OfflineManager,
    private val tileStore: TileStore,
    private val logger: Logger,
) {
    /**
     * Cancelable of the running style pack load; set by downloadStylePack, and nulled by
     * StylePackResultCallback on completion or by StylePackCancelHandler after it cancels the
     * load.
     */
    internal var activeDownload: Cancelable? = null
    /**
     * Continuation of the most recent tile region download, kept so cancelJobs can cancel it; each
     * new download overwrites it.
     */
    private var tileRegionJob: CancellableContinuation<Expected<TileRegionError, TileRegion>>? = null

    /**
     * Continuation of the most recent style pack download, read only by cancelJobs.
     */
    private var stylePackJob: CancellableContinuation<Expected<StylePackError, StylePack>>? = null

    /**
     * Running tile region loads keyed by itinerary id; an entry lives from loadTileRegion until
     * its result callback or cancel handler removes it, and a second download for the same id
     * replaces the stored entry.
     */
    internal val activeTileRequests = mutableMapOf<Long, Cancelable>()

    /**
     * Cancelling a continuation runs its invokeOnCancellation handler, which stops the Mapbox
     * load, and makes the suspended download call throw CancellationException; a continuation that
     * has already finished is not affected.
     */
    fun cancelJobs() {
        stylePackJob?.cancel()
        tileRegionJob?.cancel()
    }

    fun clearOfflineData() {
        // Runs in a new scope on the main dispatcher, so the call returns at once; each removal
        // below reports through its own callback and none waits for another.
        CoroutineScope(mainDispatcher).launch {
            tileStore.getAllTileRegions { tileRegionResult ->
                tileRegionResult.value?.forEach { region ->
                    tileStore.removeTileRegion(region.id) { tileRegionError ->
                        tileRegionError.error?.let {
                            // Region listing and removal failures carry no itinerary, so they are
                            // logged with a null id.
                            logTileError(it, null)
                        }
                    }
                }

                tileRegionResult.error?.let { tileRegionError ->
                    logTileError(tileRegionError, null)
                }
            }

            // Removes the single style pack that every download uses.
            offlineManager.removeStylePack(STYLE_URI) { stylePackError ->
                stylePackError.error?.let { error ->
                    logger.logError(Exception("${error.type.name} ${error.message}"))
                }
            }

            // A zero disk quota stays in force until the next downloadStylePack replaces it.
            val disableDiskUsage = Value.valueOf(0L)
            tileStore.setOption(OPTION_DISK_QUOTA, disableDiskUsage)

            // Also wipes the map's own stored data, besides the tile store and the style pack.
            MapboxMap.clearData { expected ->
                expected.error?.let { error ->
                    logger.logError(Exception(error))
                }
            }
        }
    }

    /**
     * Suspends until the style pack load reports back and returns true only when the result holds
     * a StylePack; if the coroutine is cancelled first, this throws CancellationException and
     * nothing is logged.
     */
    suspend fun downloadStylePack(): Boolean {
        val result = withContext(mainDispatcher) {
            // Replaces the zero disk quota left by clearOfflineData with a null value before
            // downloading again.
            tileStore.setOption(OPTION_DISK_QUOTA, Value.nullValue())

            suspendCancellableCoroutine<Expected<StylePackError, StylePack>> { continuation ->
                stylePackJob = continuation

                // Ideographic glyphs are rasterized on the device instead of being part of the
                // download.
                val stylePackLoadOptions = StylePackLoadOptions.Builder()
                    .glyphsRasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
                    .build()

                activeDownload =
                    offlineManager.loadStylePack(STYLE_URI, stylePackLoadOptions, NoOpStylePackProgressListener, StylePackResultCallback(continuation, this@OfflineMapManager))

                // Registered after the load has started, so the handler finds activeDownload set
                // and can cancel it.
                continuation.invokeOnCancellation(StylePackCancelHandler(this@OfflineMapManager))
            }
        }
        // Logs the StylePack on success, otherwise the StylePackError.
        logger.log(TAG, "mapOffline stylepack result [${if (result.isValue) result.value else result.error}]")
        return result.isValue
    }

    /**
     * Downloads the tiles covering geometry for one itinerary under the region id derived from
     * itineraryId, returning true only when the result holds a TileRegion; cancellation throws
     * CancellationException instead.
     */
    suspend fun downloadTileRegion(geometry: Geometry, itineraryId: Long): Boolean {
        val result = withContext(mainDispatcher) {
            // The descriptor covers every zoom level from 0 to 19 of the same style that the style
            // pack uses.
            val tilesetDescriptor = offlineManager.createTilesetDescriptor(
                TilesetDescriptorOptions.Builder()
                    .styleURI(STYLE_URI)
                    .minZoom(0)
                    .maxZoom(19)
                    .build()
            )

            // Expired tiles are accepted and no network restriction is applied, so the load may
            // use any connection.
            val tileRegionLoadOptions = TileRegionLoadOptions.Builder()
                .geometry(geometry)
                .descriptors(listOf(tilesetDescriptor))
                .acceptExpired(true)
                .networkRestriction(NetworkRestriction.NONE)
                .build()

            suspendCancellableCoroutine<Expected<TileRegionError, TileRegion>> { continuation ->
                tileRegionJob = continuation
                // The returned Cancelable is stored before the cancel handler is registered, so
                // cancellation can find it by itineraryId.
                activeTileRequests[itineraryId] = tileStore.loadTileRegion(
                    TileRegionIds.regionIdOf(itineraryId),
                    tileRegionLoadOptions,
                    NoOpTileRegionProgressListener,
                    TileRegionResultCallback(this@OfflineMapManager, itineraryId, continuation)
                )

                continuation.invokeOnCancellation(TileRegionCancelHandler(this@OfflineMapManager, itineraryId))
            }
        }

        logger.log(TAG, "mapOffline tilestore result [${if (result.isValue) result.value else result.error}]")
        return result.isValue
    }

    /**
     * Looks up the itinerary's region and removes it without waiting; lookup and removal errors
     * are logged with the itinerary id.
     */
    fun deleteTileRegion(itineraryId: Long) {
        CoroutineScope(mainDispatcher).launch {
            tileStore.getTileRegion(TileRegionIds.regionIdOf(itineraryId)) { expected ->
                expected.value?.let { region ->
                    tileStore.removeTileRegion(region.id) { removeExpectedTileRegion ->
                        removeExpectedTileRegion.error?.let { error ->
                            logTileError(error, itineraryId)
                        }
                    }
                }

                expected.error?.let { error ->
                    logTileError(error, itineraryId)
                }
            }
        }
    }

    /**
     * Does nothing for a null error; otherwise logs, for example, "TYPE message itineraryId: 42",
     * or "itineraryId: null" when no id is given.
     */
    private fun logTileError(error: TileRegionError?, itineraryId: Long?) = error?.let {
        logger.logError(Exception("${error.type.name} ${error.message} itineraryId: $itineraryId"))
    }

    companion object {
        private const val TAG = "OfflineMaps"
        private const val STYLE_URI = "mapbox://styles/mapbox/outdoors-v12"
        /**
         * Tile store option name used both to set and to reset the disk quota.
         */
        private const val OPTION_DISK_QUOTA = "disk-quota"
    }
}
