/*
 * Tells the shared asset-download worker which files to fetch for journal work: it reads the
 * journal days stored for the worker's itinerary and returns their attached assets, and names the
 * task with the journal label.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import app.sync.AssetsUtils
import okhttp3.OkHttpClient
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetDownloadWorker

class DownloadJournalAssetsWorker(
  applicationContext: Context,
  workerParams: WorkerParameters,
  downloadTaskManager: ItineraryTaskManager,
  okHttpClient: OkHttpClient,
  assetsUtils: AssetsUtils,
  galsatiaDatabase: GalsatiaDatabase,
) : BaseAssetDownloadWorker(applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase) {

  private val assetType = "journal"

  override fun getAssets(): List<FileAsset> {
    // Days without an asset are dropped, so an itinerary with no attached files yields an empty
    // list.
    return galsatiaDatabase.journalDao().getDaysForItinerary(itineraryId).mapNotNull { it.asset }
  }

  override fun getTaskName(): String = assetType
}
