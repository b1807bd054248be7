/*
 * Downloads the asset of every itinerary that getAllWithAsset returns, whatever the input
 * itinerary id, and reports under itineraryThumbnails.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Worker for downloading itinerary thumbnails
 */
class ItineraryThumbnailsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(
    applicationContext,
    workerParams,
    downloadTaskManager,
    okHttpClient,
    assetsUtils,
    galsatiaDatabase
) {

    /**
     * Entries with a null asset are dropped. The base worker then skips assets already stored
     * locally unless they are outdated or forced.
     */
    override fun getAssets(): List<FileAsset> {
        return galsatiaDatabase.authItineraryDao().getAllWithAsset()
            .mapNotNull { it.asset }
    }

    override fun getTaskName(): String = "itineraryThumbnails"
}
