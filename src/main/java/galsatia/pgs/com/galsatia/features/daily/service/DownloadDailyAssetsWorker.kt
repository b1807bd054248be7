/*
 * Background worker that gathers the file assets of the current itinerary's daily items for the
 * inherited asset download worker. It reports the task name "brief" and reads everything from
 * GalsatiaDatabase using the inherited itineraryId.
 */
package galsatia.pgs.com.galsatia.features.daily.service

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadDailyAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

    override fun getTaskName(): String
        = "brief"

    override fun getAssets(): List<FileAsset> {
        //daily assets
        val dailies = galsatiaDatabase.dailyDao().findItineraries(itineraryId)
        // File-item assets come first, then the dailies' own ones, with nulls dropped and
        // duplicates kept; two dailies with 3 and 1 file assets plus one daily asset give 5
        // entries.
        val dailyAssets = dailies.flatMap { daily ->
            galsatiaDatabase.dailyFileDao().getDailyItemsWithAssets(daily.daily.id).mapNotNull { it.asset }
        } + dailies.mapNotNull { it.asset }

        return dailyAssets
    }
}
