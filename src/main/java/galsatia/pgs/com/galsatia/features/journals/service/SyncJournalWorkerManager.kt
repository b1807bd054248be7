/*
 * Carries out the journal sync a worker requests and turns its outcome into a work result.
 * syncJournal syncs by id, else by reference, sets the itinerary's journal task flag while waiting
 * and clears it in finally. Success posts a completion event; any exception goes to handleError,
 * which logs it, may show a toast and returns failure.
 */
package galsatia.pgs.com.galsatia.features.journals.service

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.work.ListenableWorker.Result
import kotlinx.coroutines.rx2.await
import galsatia.pgs.com.galsatia.R
import app.sync.JournalRepository
import app.itinerary5.LocaleProvider
import logging.Logger
import app.itinerary4.NetworkMonitor
import app.itinerary.task.ItineraryTaskManager

class SyncJournalWorkerManager(
  private val applicationContext: Context,
  private val journalObservables: JournalRepository,
  private val downloadTaskManager: ItineraryTaskManager,
  private val eventBusProvider: LocaleProvider,
  private val galsatiaLogger: Logger,
) {

  fun handleError(e: Throwable): Result {
    galsatiaLogger.e(e)
    // An exception without a message is only logged; no toast is shown.
    if (e.message != null) {
      val errorResId = if (NetworkMonitor.isConnectionError(e)) {
        R.string.error_no_connection
      } else {
        R.string.error_generic
      }
      // Toasts must be shown on the main thread, so the call is posted through a handler on the
      // main looper.
      applicationContext.mainLooper?.let { mainLooper ->
        Handler(mainLooper).post { showToast(errorResId) }
      }

    }
    return Result.failure()
  }

  private fun showToast(res: Int) {
    Toast.makeText(applicationContext, applicationContext.getString(res), Toast.LENGTH_SHORT).show()
  }

  suspend fun syncJournal(itineraryId: Long, itineraryRef: String?): Result {
    return try {
      val result = when {
        // The id wins when both are given: id 42 with reference "ABC" syncs by id 42.
        itineraryId != -1L -> {
          galsatiaLogger.d(SyncJournalWorkerManager::class.java, "Started sync for $itineraryId")
          journalObservables.syncById(itineraryId)
        }
        !itineraryRef.isNullOrEmpty() -> {
          galsatiaLogger.d(SyncJournalWorkerManager::class.java, "Started sync for $itineraryRef")
          journalObservables.syncByRefNumber(itineraryRef)
        }
        else -> {
          galsatiaLogger.e(Exception("No correct itineraryID or refNumber"))
          null
        }
      }
      downloadTaskManager.updateTaskFlag(itineraryId, "journal", true)
      // A null result, from having neither a usable id nor a reference, returns failure here, yet
      // the finally block still clears the flag.
      result?.await() ?: return Result.failure()
      galsatiaLogger.d(SyncJournalWorkerManager::class.java, "Completed sync for ${if (itineraryId != -1L) itineraryId.toString() else itineraryRef.toString()}")
      eventBusProvider.locale.post(SyncJournalWorker.SyncCompletedEvent)
      Result.success()
    } catch (e: Exception) {
      handleError(e)
    } finally {
      downloadTaskManager.updateTaskFlag(itineraryId, "journal", false)
    }
  }
}
