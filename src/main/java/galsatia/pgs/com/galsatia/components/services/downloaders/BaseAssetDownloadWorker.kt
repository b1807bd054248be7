/*
 * Runs a WorkManager job that downloads the file assets of one itinerary and reports its running
 * state and percent progress to the itinerary task manager. doWork reads the itinerary id and the
 * reporting flag from input data. It then asks the subclass for candidate assets through
 * getAssets, keeps only those that need a download, and passes their ids to processAssets.
 * processAssets downloads each one, downscales images, and ends in buildResult, which subclasses
 * may override. The itineraryId and updateTaskState fields are read by every reporting method;
 * until doWork sets them, the defaults -1 and true apply.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import asset.FileAsset
import logging.Logger
import okhttp3.OkHttpClient
import app.sync.AssetsUtils
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * Base Worker for asset downloading
 */
abstract class BaseAssetDownloadWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    protected val downloadTaskManager: ItineraryTaskManager,
    protected val okHttpClient: OkHttpClient,
    protected val assetsUtils: AssetsUtils,
    protected val galsatiaDatabase: GalsatiaDatabase
) : Worker(applicationContext, workerParams) {

    /**
     * Stays -1 when input data has no ITINERARY_ID, and that -1 is still passed to the task
     * manager and to asset downloads.
     */
    @JvmField protected var itineraryId: Long = -1
    /**
     * When false, reportRunning, reportProgress and sendProgress do nothing, so the run updates
     * and logs nothing in the task manager.
     */
    private var updateTaskState: Boolean = true

    /**
     * Clears the task's running flag when WorkManager stops the worker, so the flag is not left
     * set after cancellation.
     */
    override fun onStopped() {
        reportRunning(false)
        super.onStopped()
    }

    override fun doWork(): ListenableWorker.Result {
        itineraryId = inputData.getLong("ITINERARY_ID", -1)
        updateTaskState = inputData.getBoolean(
            "UPDATE_TASK_STATE", true
        )
        // Skip assets that already have a local file and are not flagged for another download
        val assetIds = getAssets().filter { it.localPath.isNullOrBlank() || it.isOutdated || it.forceDownload }.map { it.id }
        return processAssets(assetIds)
    }

    /**
     * Sets or clears the running flag for this itinerary under the subclass's task name.
     */
    fun reportRunning(isRunning: Boolean) {
        if (updateTaskState) {
            Logger.d(javaClass, "itineraryId = $itineraryId, running=$isRunning")
            downloadTaskManager.updateTaskFlag(itineraryId, getTaskName(), isRunning)
        }
    }

    /**
     * Turns a zero-based index into a percentage, e.g. index 2 of 8 gives 2/8*100 = 25. The last
     * item only reaches (amount-1)/amount, so processAssets sends the final 100 itself.
     */
    fun reportProgress(index: Int, amount: Int) {
        if (updateTaskState) {
            sendProgress(((index.toFloat() / amount) * 100).toInt())
        }
    }

    abstract fun getAssets(): List<FileAsset>
    abstract fun getTaskName(): String

    protected fun getItineraryId(): Long {
        return itineraryId
    }

    /**
     * Fails on any download error, skip or expired URL, and the ANY_URL_EXPIRED output flag
     * separates an expired URL from other failures.
     */
    open fun buildResult(anyError: Boolean, urlExpired: Boolean): ListenableWorker.Result {
        return when {
            anyError || urlExpired -> {
                ListenableWorker.Result.failure(
                    workDataOf("ANY_URL_EXPIRED" to urlExpired)
                )
            }
            else -> ListenableWorker.Result.success()
        }
    }

    /**
     * Downloads the given assets while reporting progress
     *
     * @return failure if any download failed or any URL expired, success otherwise.
     */
    private fun processAssets(assetIds: List<Long>): ListenableWorker.Result {
        var anyError = false
        var anyUrlExpired = false
        var anySkipped = false

        // The running flag and per-item progress are reported only when something needs
        // downloading.
        if (assetIds.isNotEmpty()) {
            reportRunning(true)
            // Items reached after the worker is stopped are not downloaded. They count as skipped,
            // which fails the result and suppresses the final 100.
            assetIds.forEachIndexed { i, assetId: Long ->
                if (!isStopped) {
                    // The first value is the downloaded file, or null on failure. A true second
                    // value is recorded as an expired URL, and both can apply to one asset.
                    val pair = assetsUtils.downloadAsset(assetId, itineraryId, getTaskName())
                    val file = pair.first
                    if (pair.second) {
                        anyUrlExpired = true
                    }
                    if (file == null) {
                        anyError = true
                    } else {
                        // Only assets that the asset DAO marks as images are passed by path to
                        // downscaleImageFile.
                        if (galsatiaDatabase.assetDao().isImage(assetId)) {
                            assetsUtils.downscaleImageFile(file.absolutePath)
                        }
                        // Progress moves only for successful downloads, so failed items leave
                        // gaps.
                        reportProgress(i, assetIds.size)
                    }
                } else {
                    anySkipped = true
                }
            }
        } else {
            // With nothing to download, -1 is sent and then 100 below, because nothing was
            // skipped.
            sendProgress(-1)
        }

        // 100 is sent whenever nothing was skipped, even if some downloads failed.
        if (!anySkipped) {
            sendProgress(100)
        }
        reportRunning(false)

        // Skipped items are treated as errors, so a stopped run ends in failure.
        return buildResult(anyError || anySkipped, anyUrlExpired)
    }

    /**
     * Pushes progress and an optional error to the task manager for this itinerary and task, and
     * logs the percentage.
     */
    fun sendProgress(progress: Int, error: Throwable? = null) {
        if (updateTaskState) {
            downloadTaskManager.updateTaskStatus(
                itineraryId,
                getTaskName(),
                progress,
                error
            )
            Logger.d(javaClass, "itinerary#$itineraryId task=${getTaskName()} $progress%")
        }
    }

    companion object {
        const val MAX_PROGRESS_STEPS = 8
    }

}
