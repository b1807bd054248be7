/*
 * Supplies the shared asset download worker with the flight map assets of one itinerary, read from
 * the local database, and a fixed task name. The itinerary id and database used here are inherited
 * from BaseAssetDownloadWorker rather than from this class's own constructor parameters.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary.task.ItineraryTaskManager
import asset.FileAsset
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadFlightMapsWorker (
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils,galsatiaDatabase) {

    val category = "flights"
    override fun getAssets(): List<FileAsset> {
        // Flight links that have no map asset are dropped by mapNotNull, so an itinerary without
        // maps yields an empty list.
        return galsatiaDatabase.flightsDao().getFlightAssetLinks(itineraryId).mapNotNull { it.mapAsset }
    }

    /**
     * The task name is always the "flights" category string.
     */
    override fun getTaskName(): String {
        return category
    }
}
