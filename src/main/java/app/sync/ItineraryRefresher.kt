/*
 * Enqueues an itinerary's download work as unique work named by the itinerary id and watches that
 * work's status through LiveData. Once the works have finished, it checks whether any failed work
 * reported an expired URL. If so, it increments a launch counter and, while that counter does not
 * yet call for a prompt, starts an automatic refresh by reference number. The observer removes
 * itself once a non-empty list of works has fully finished, and manual refreshes leave the counter
 * alone while automatic ones reset it.
 */
package app.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import logging.Logger
import app.download.DownloadItineraryTask
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.WorkScheduler

class ItineraryRefresher(
    private val applicationContext: Context,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val serviceStarter: WorkScheduler,
    private val autoRefreshCounter: LaunchCounter
) {

    fun enqueueItineraryRefresh(itineraryTask: DownloadItineraryTask, works: List<OneTimeWorkRequest>, manual: Boolean) {
        val workName = itineraryTask.itineraryId.toString()
        val workManager = WorkManager.getInstance(applicationContext)
        // This is null when the itinerary is not found, and then the expired-link branch is
        // skipped entirely.
        val itineraryApiId = galsatiaDatabase.itineraryDao().find(itineraryTask.itineraryId)?.referenceNumber
        val workLiveData = workManager.getWorkInfosForUniqueWorkLiveData(workName)
        // Declared as a nullable var first so the lambda below can refer to itself and remove
        // itself from the LiveData.
        var observer: Observer<List<WorkInfo>>? = null
        observer = Observer { worksInfo: List<WorkInfo> ->
            val moveToForeground = worksInfo.all {
                 it.state.isFinished
            }

            if (moveToForeground || worksInfo.isEmpty()) {
                // hasExpiredLink looks only at FAILED works that report the expired-URL flag; the
                // exception logged here lists every work that set the flag, whatever its state.
                if (hasExpiredLink(worksInfo) && itineraryApiId != null) {
                    Logger.recordException(Exception("Link expired for $itineraryApiId in ${worksInfo.filter { it.outputData.getBoolean("ANY_URL_EXPIRED", false) }}"))
                    autoRefreshCounter.incrementCounter()
                    // The counter is incremented before the check, so an automatic refresh starts
                    // only while shouldPrompt stays false after the increment.
                    if (!autoRefreshCounter.shouldPrompt()) {
                        Logger.recordException(
                            Exception(
                                "Starting ItineraryRefreshService after link expired for $itineraryApiId autoRefreshCounter=${autoRefreshCounter.launchCount()}"
                            )
                        )
                        serviceStarter.startItineraryRefresh(
                            "ITINERARY_REF_NUMBER_KEY" to itineraryApiId,
                            isAutoRefresh = true,
                            showProgress = false
                        )
                    }
                }
            }
            // Stop observing once every work has finished
            if (worksInfo.isNotEmpty() && worksInfo.all { it.state.isFinished }) {
                observer?.let { workLiveData.removeObserver(it) }
            }
        }
        // observeForever has to be called on the main thread; posting to the main looper lets this
        // method be called from any thread.
        Handler(Looper.getMainLooper()).post {
            observer?.let { workLiveData.observeForever(it) }
        }

        if (!manual) {
            // Only non-manual refreshes reset the counter; a manual refresh keeps the count built
            // up by earlier expired links.
            autoRefreshCounter.resetCounter()
        }
        // REPLACE cancels any pending or running work under the same itinerary-id name before the
        // new chain is enqueued.
        workManager.enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.REPLACE,
            works
        )
    }

    /**
     * True when at least one work ended FAILED with ANY_URL_EXPIRED set; a succeeded work that
     * sets the flag does not count.
     */
    private fun hasExpiredLink(works: List<WorkInfo>): Boolean =
        works.any { w ->
            (w.state == WorkInfo.State.FAILED) &&
                    (w.outputData.getBoolean("ANY_URL_EXPIRED", false))
        }
}
