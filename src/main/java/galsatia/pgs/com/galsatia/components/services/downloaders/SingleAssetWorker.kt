/*
 * Downloads one file asset, described by ItineraryRefreshService.SingleAsset, in a coroutine
 * worker. doWork reads the asset back from input data and delegates to downloadAsset. Any
 * exception is logged and turned into failure, as is input data from which no asset can be read.
 * getForegroundInfo supplies the notification WorkManager needs when it runs this expedited
 * request as foreground work.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import logging.Logger
import notifications.NotificationHelper
import app.sync.AssetsUtils
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.fromInputData
import galsatia.pgs.com.galsatia.components.services.refresh.toInputData

/**
 * Worker downloading a single file asset
 */
class SingleAssetWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val systemNotificationHelper: NotificationHelper,
    private val assetsUtils: AssetsUtils
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        val data = inputData
        val singleAssetFromInputData =
            data.fromInputData()
        // A null asset means the input could not be read, and failure ends the work without
        // retrying.
        return if (singleAssetFromInputData == null) {
            ListenableWorker.Result.failure()
        } else {
            try {
                downloadAsset(singleAssetFromInputData)
            } catch (ex: Exception) {
                Logger.logError(
                    SingleAssetWorker::class.java.name,
                    ex
                )
                ListenableWorker.Result.failure()
            }
        }
    }

    /**
     * Uses the fixed notification id 99200 with the helper's base notification.
     */
    override suspend fun getForegroundInfo() = ForegroundInfo(
        99200,
        systemNotificationHelper.buildBaseNotification()
    )

    /**
     * Succeeds whenever a file comes back. The pair's expired-URL flag is ignored here, unlike in
     * the base worker, and the class's simple name is passed as the task name.
     */
    fun downloadAsset(
        singleAsset: ItineraryRefreshService.SingleAsset
    ): ListenableWorker.Result {
        return if (assetsUtils.downloadAsset(
                singleAsset.assetId,
                singleAsset.itineraryId,
                SingleAssetWorker::class.simpleName.toString()
            ).first != null
        ) {
            ListenableWorker.Result.success()
        } else {
            ListenableWorker.Result.failure()
        }
    }


    companion object {
        const val MAX_PROGRESS_STEPS = 8

        /**
         * Serializes the asset into input data. RUN_AS_NON_EXPEDITED_WORK_REQUEST keeps the
         * request as ordinary work once the expedited quota is used up, rather than dropping it.
         */
        fun enqueue(
            context: Context,
            singleAsset: ItineraryRefreshService.SingleAsset
        ) = WorkManager.getInstance(context)
            .enqueue(
                OneTimeWorkRequestBuilder<SingleAssetWorker>().setInputData(
                    singleAsset.toInputData().build()
                ).setExpedited(
                    OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                ).build()
            )
    }
}
