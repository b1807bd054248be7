package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import logging.Logger

/**
 * As soon as itinerary is deleted new API request is made to remove its reference codes from server.
 *
 * If any of those requests fails the error is logged and the work is retried.
 *
 * NOTE: Component is using [CoroutineWorker].
 *
 * @param referenceHistoryService is needed for sending request to server
 */
class RemoveTokensWorker(
  applicationContext: Context,
  workerParams: WorkerParameters,
  private val referenceHistoryService: ReferenceHistoryService
) : CoroutineWorker(applicationContext, workerParams) {

  /**
   * Request for removing browser token from server which belongs to removed itineraries.
   * In case that request fails retry mechanism is turned on.
   */
  override suspend fun doWork(): Result {
    var hasError = false
    val refCodes = inputData.getStringArray(REF_CODES_EXTRA)
    // A missing key reads as -1, and zero or negative IDs become null, so only positive IDs reach
    // the server.
    var itineraryId: Long? = inputData.getLong(PARENT_ID_EXTRA, -1).takeIf { it > 0 }

    // A missing array sends nothing and the work succeeds. Every code is attempted even after one
    // fails, so a retry sends the whole batch again, including codes already removed.
    refCodes?.forEach { refCode ->
      try {
        referenceHistoryService.sendRemoveInfoToServer(refCode, itineraryId)
      } catch (ex: Exception) {
        hasError = true

        // Keeps the original stack trace under a descriptive message
        val exception = Exception("Couldn't remove ref code: $refCode")
        exception.stackTrace = ex.stackTrace
        Logger.logError(exception)
      }
    }

    // A single failed code retries the whole work with WorkManager's backoff.
    return if (hasError) Result.retry() else Result.success()
  }

  companion object {
    /**
     * Reference codes that should be removed from server.
     */
    private const val REF_CODES_EXTRA = "REF_CODES_EXTRA"

    /**
     * Parent itinerary ID, only values above zero are sent to server.
     */
    private const val PARENT_ID_EXTRA = "PARENT_ID_EXTRA"

    /**
     * Any itinerary ID is stored as given; the worker turns zero or negative values into null when
     * it sends.
     */
    internal fun buildRequest(context: Context, refCodes: Array<String>, itineraryId: Long): Operation {
      return WorkManager.getInstance(context)
        .enqueue(
          OneTimeWorkRequestBuilder<RemoveTokensWorker>()
            .setInputData(
              workDataOf(
                REF_CODES_EXTRA to refCodes,
                PARENT_ID_EXTRA to itineraryId
              )
            )
            .build()
        )
    }
  }
}
