/*
 * Runs journal sync as a background coroutine job: it reads an itinerary id and reference from its
 * input data and leaves all syncing and error handling to the manager, returning its result.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import notifications.NotificationHelper

class SyncJournalWorker(
  applicationContext: Context,
  workerParams: WorkerParameters,
  private val systemNotificationHelper: NotificationHelper,
  private val syncJournalWorkerManager: SyncJournalWorkerManager,
) : CoroutineWorker(applicationContext, workerParams) {

  override suspend fun doWork(): Result {
    // A missing id reads as -1, which the manager treats as absent and falls back to the
    // reference.
    val itineraryId = inputData.getLong("ITINERARY_ID", -1)
    val itineraryRef = inputData.getString("ITINERARY_REF")
    return syncJournalWorkerManager.syncJournal(itineraryId, itineraryRef)
  }

  override suspend fun getForegroundInfo() = ForegroundInfo(
    99200,
    systemNotificationHelper.buildBaseNotification()
  )

  /**
   * Posted by the manager after a successful sync, as a signal carrying no data.
   */
  object SyncCompletedEvent

  companion object {
    // Resolves to the companion object's class name
    val TAG: String = javaClass.name
  }
}
