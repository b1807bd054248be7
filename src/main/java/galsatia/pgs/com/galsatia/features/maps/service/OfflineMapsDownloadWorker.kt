/*
 * Runs the offline map download for one itinerary as a coroutine WorkManager job. It returns
 * whatever Result OfflineMapDownloader.prepareDownload produces. If the itinerary id or the
 * network is missing, the job skips the work. Failures set the itinerary's mapOffline task status
 * to -1.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.itinerary4.NetworkMonitor
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import logging.Logger
import app.offline.OfflineMapDownloader
import app.itinerary.task.ItineraryTaskManager

class OfflineMapsDownloadWorker @AssistedInject constructor(
    @Assisted applicationContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val downloadTaskManager: ItineraryTaskManager,
    private val offlineMapsDownloadWorkerManager: OfflineMapDownloader
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * A value of -1 means the id is unset; each run reads the id again from its input data.
     */
    private var itineraryId = -1L

    override suspend fun doWork(): Result {
        itineraryId = inputData.getLong("ITINERARY_ID_KEY", -1L)

        // Without a network, the task is marked -1 but success is still returned, so WorkManager
        // does not retry. Without an id, there is no task to mark.
        if (itineraryId == -1L || NetworkMonitor.instance.isConnected().not()) {
            if (itineraryId != -1L) {
                downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", -1)
            }
            return Result.success()
        }
        return try {
            offlineMapsDownloadWorkerManager.prepareDownload(itineraryId)
        } catch (e: CancellationException) {
            offlineMapsDownloadWorkerManager.cancelOfflineDownloads()
            downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", -1)
            Result.failure()
        } catch (e: Exception) {
            Logger.logException("OfflineMaps", e)
            downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", -1)
            Result.success()
        }
    }
}
