/*
 * Downloads an inspiration's logo and the assets linked to the images of its overlay rows, then
 * posts an InspirationUpdateEvent with the outcome. The inspiration comes from
 * WORKER_INSPIRATION_ID or, when that is absent or not positive, from the itinerary. getAssets
 * stores the loaded inspiration in a field, and buildResult reads it for the event's reference
 * code, so buildResult depends on getAssets having run first.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import asset.FileAsset
import app.inspiration.InspirationUpdateEvent
import org.greenrobot.eventbus.EventBus
import app.db.entity2.DbInspiration
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Worker for inspiration asset downloading
 */
class DownloadInspirationAssetsWorker(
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
     * Stays null when no inspiration id is found or findById returns nothing. The event then
     * carries a null reference code.
     */
    var inspiration: DbInspiration? = null

    override fun getAssets(): List<FileAsset> {
        // An input id of 0 or -1 falls back to the itinerary's inspiration, e.g. input -1 with
        // itinerary 5 uses getInspirationId(5).
        val inspirationId =
            inputData.getLong(
                "WORKER_INSPIRATION_ID",
                -1
            ) .takeIf { it > 0 }
                ?: galsatiaDatabase.itineraryDao().getInspirationId(getItineraryId())

        return if (inspirationId != null) {
            inspiration = galsatiaDatabase.inspirationDao().findById(inspirationId)

            // A one-element list holding null when there is no logo asset id or no matching
            // entity; filterNotNull removes that null below.
            val inspirationAssets =
                listOf(inspiration?.logoAssetId?.let { galsatiaDatabase.fileAssetDao().getAssetEntity(it) })

            return inspirationAssets
                .plus(
                    galsatiaDatabase.overlayRowDao()
                        .getRowsByInspirationId(inspirationId).flatMap { section ->
                            galsatiaDatabase.overlayImageDao().getImagesForOverlayRow(section.id)
                                .map { block -> block.linkedAsset }
                        }
                )
                .filterNotNull()
        } else emptyList()

    }

    override fun getTaskName(): String = "inspiration"

    /**
     * Posts the event on every outcome before delegating. !anyError is false after a failed or
     * skipped download, but an expired URL alone leaves it true even though the result is failure.
     */
    override fun buildResult(anyError: Boolean, urlExpired: Boolean): ListenableWorker.Result {
        EventBus.getDefault().post(
            InspirationUpdateEvent(
                inspiration?.referenceCode, !anyError,
                true
            )
        )

        return super.buildResult(anyError, urlExpired)
    }

    companion object {
        const val MAX_PROGRESS_STEPS3 = 8

        /**
         * No ITINERARY_ID is passed, so itineraryId is -1 and the id given here must be positive
         * to be used directly. Task-state reporting is switched off.
         */
        fun enqueue(context: Context, inspirationId: Long) {
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<DownloadInspirationAssetsWorker>()
                    .setInputData(
                        workDataOf(
                            "WORKER_INSPIRATION_ID" to inspirationId,
                            "UPDATE_TASK_STATE" to false
                        )
                    )
                    .build()
            )
        }
    }
}
