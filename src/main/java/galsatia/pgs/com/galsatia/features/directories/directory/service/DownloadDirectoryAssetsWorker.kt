/*
 * Download worker for directory assets. It hands every constructor dependency unchanged to
 * BaseDownloadDirectoryAssetsWorker, and its only own behaviour is overriding the two task-name
 * hooks that base class declares. Both hooks return the same string, "directory", so changing one
 * without the other makes the names differ.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.service

import android.content.Context
import androidx.work.WorkerParameters
import app.itinerary.task.ItineraryTaskManager
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseDownloadDirectoryAssetsWorker
import app.itinerary5.ItineraryDataRepository

class DownloadDirectoryAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    directoriesRepository: ItineraryDataRepository,
    galsatiaDatabase: GalsatiaDatabase
) : BaseDownloadDirectoryAssetsWorker(applicationContext, workerParams, downloadTaskManager,
    okHttpClient, assetsUtils, directoriesRepository, galsatiaDatabase) {
    override fun getDirectoryTaskName(): String = "directory"
    override fun getTaskName(): String = "directory"
}
