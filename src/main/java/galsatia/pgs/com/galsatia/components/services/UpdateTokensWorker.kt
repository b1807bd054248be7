/*
 * Refreshes the messaging token stored for one itinerary. It reads the itinerary ID, fetches the
 * current Firebase token and the stored itinerary row, and passes both to FirebaseManager. When
 * that returns a value, it writes the result back through the DAO and clears the itinerary from
 * ItineraryHolder. Missing data or any exception ends in failure, not retry.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import logging.Logger
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class UpdateTokensWorker(
  applicationContext: Context,
  workerParams: WorkerParameters,
  private val galsatiaDatabase: GalsatiaDatabase,
  private val firebaseManager: FirebaseManager,
  private val itineraryHolder: ItineraryHolder
) : CoroutineWorker(applicationContext, workerParams) {

  override suspend fun doWork(): Result {
    val itineraryId = inputData.getLong("ITINERARY_ID", -1L)
    // IDs of zero or below, including the -1 default for an absent key, fail at once.
    if (itineraryId <= 0L) return Result.failure()

    try {
      // Tasks.await blocks the calling thread until the token task completes.
      val (token, description) = Tasks.await(Firebase.messaging.token) to galsatiaDatabase.itineraryDao().find(itineraryId)
      if (token != null && description != null) {
        // A null result from updateTokens skips the database write yet still returns success.
        firebaseManager.updateTokens(token, description.refNumber)?.let {
          galsatiaDatabase.itineraryDao().updateDetails(token, it, description.refNumber)
          itineraryHolder.clearIfSelected(itineraryId)
        }
      } else return Result.failure()
    } catch (ex: Exception) {
      // Keeps the original stack trace under a descriptive message
      val exception = Exception("Couldn't update tokens for itinerary: $itineraryId")
      exception.stackTrace = ex.stackTrace
      Logger.logError(exception)

      return Result.failure()
    }

    return Result.success()
  }
}
