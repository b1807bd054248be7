/*
 * Downloads the assets of the itinerary's DESTINATION documents and reports them under the task
 * name destination. Documents without an asset are dropped before the base worker filters out
 * assets already stored locally.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import app.db.entity.DbDocument
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class DownloadDestinationDocumentsWorker(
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
     * doWork sets itineraryId before calling getAssets, so this query uses the id from input data.
     * An empty result makes the base worker send -1 and then 100.
     */
    override fun getAssets(): List<FileAsset> {
        return galsatiaDatabase.documentDao().getDocumentsByCategory(
            getItineraryId(),
            DbDocument.Category.DESTINATION
        ).mapNotNull { it.asset }
    }

    override fun getTaskName(): String = "destination"
}
