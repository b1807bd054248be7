/*
 * Chooses what a directory download worker fetches: one asset when input data names
 * DOWNLOAD_SINGLE_VIDEO, otherwise the route segments for the itinerary and the subclass's
 * directory task name. Downloading, progress and the result come from BaseAssetDownloadWorker.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.WorkerParameters
import asset.FileAsset
import okhttp3.OkHttpClient
import app.itinerary5.ItineraryDataRepository
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Base Worker for directory asset downloading
 */
abstract class BaseDownloadDirectoryAssetsWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    downloadTaskManager: ItineraryTaskManager,
    okHttpClient: OkHttpClient,
    assetsUtils: AssetsUtils,
    protected val directoriesRepository: ItineraryDataRepository,
    galsatiaDatabase: GalsatiaDatabase
) : BaseAssetDownloadWorker(
    applicationContext,
    workerParams,
    downloadTaskManager,
    okHttpClient,
    assetsUtils,
    galsatiaDatabase
) {
    override fun getAssets(): List<FileAsset> {
        val singleVideoId = inputData.getLong(
            "DOWNLOAD_SINGLE_VIDEO", -1
        )
        // -1 means no single id was given. A given id whose loadPoiColor lookup returns null
        // yields an empty list, which the base worker reports as -1, then 100, then success.
        return if (singleVideoId != -1L) {
            val color = directoriesRepository.loadPoiColor(singleVideoId)
            when (color) {
                null -> {
                    emptyList()
                }
                else -> {
                    listOf(color)
                }
            }

        } else {
            // getDirectoryTaskName, not getTaskName, chooses which segments are loaded, so the two
            // names may differ.
            directoriesRepository.loadRouteSegments(getItineraryId(), getDirectoryTaskName())
        }
    }

    abstract fun getDirectoryTaskName(): String

    companion object {
        const val MAX_PROGRESS_STEPS2 = 8
    }

}
