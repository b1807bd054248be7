/*
 * Collects the file assets a map needs for one itinerary and hands them to the shared asset
 * download worker base, which it configures with the task name mapAssets. The assets come from
 * three sources: map overlays, child locations, and points of interest together with the points on
 * their tracks.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import app.sync.AssetsUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadMapAssetsWorker @AssistedInject constructor(
    @Assisted applicationContext: Context,
    @Assisted workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(
    applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase
) {
    override fun getTaskName() = "mapAssets"

    override fun getAssets(): List<FileAsset> {
        // Every overlay contributes its asset without a null check, unlike the locations below.
        val overlayAssets = galsatiaDatabase.mapOverlayDao().getOverlaysForItinerary(itineraryId)
            .map { it.asset }

        // Locations that have no asset are dropped.
        val locationAssets = galsatiaDatabase.locationDao().getChildren(itineraryId)
            .mapNotNull { it.asset }

        // Each point of interest together with its child points, resolved to their distinct assets
        val poiAssets = galsatiaDatabase.poiItineraryDao().getPoisByItinerary(itineraryId)
            .flatMap { location ->
                galsatiaDatabase.trackPoiDao().getPoisForTrack(location.id) + location
            }
            .mapNotNull { it.assetId?.let { id -> galsatiaDatabase.fileAssetDao().getAssetEntity(id) } }
            .distinctBy { it.url }

        // The result lists overlays first, then locations, then points of interest. distinctBy
        // removes duplicate URLs only within the point-of-interest group, keeping the first one
        // seen.
        return overlayAssets + locationAssets + poiAssets
    }
}
