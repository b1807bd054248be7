/*
 * Refreshes the flight alerts of one itinerary in the background and then schedules the flight map
 * download. doWork reads the itinerary id from the input data and runs a single Rx chain: it loads
 * the itinerary from the database, requests updated flight data from the remote repository, and
 * syncs the returned flights through FlightAlertSync. Only after that chain succeeds does it
 * enqueue DownloadFlightMapsWorker. In both outcomes it posts a FlightsRefreshEvent carrying the
 * success flag. getForegroundInfo supplies the notification that WorkManager shows when this work
 * runs in the foreground.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.app.Notification
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.core.app.NotificationCompat
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo
import org.greenrobot.eventbus.EventBus
import events.FlightsRefreshEvent
import app.sync.FlightAlertSync
import app.itinerary4.ItineraryRemoteRepository
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.ResourceIdsPrimary2
import logging.Logger
import app.auth.ItinerarySyncRepository

/**
 * Worker that runs in the background, refreshes the flight data of an itinerary in the database
 * and then schedules the download of the flight maps.
 *
 */
class FlightsRefreshWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val flightsObservables: FlightAlertSync,
    private val network: ItineraryRemoteRepository,
    private val serviceStarter: WorkScheduler,
    private val authLocalData: ItinerarySyncRepository,
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        // -1 is the default when the "ITINERARY_ID" key is absent, and it acts as the "no
        // itinerary" marker.
        val itineraryId = inputData.getLong("ITINERARY_ID",-1)
        // Starts as failure so that a missing id returns failure without doing any work.
        var result: Result = Result.failure()
        if (itineraryId != -1L) {
            Logger.d(
                FlightsRefreshWorker::class.java,
                "Preparing download for Itinerary: $itineraryId"
            )
            result = refreshItineraryAssets(itineraryId)
        }
        return result
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(ResourceIdsPrimary2.notification_channel_id)

        // setProgress(100, 0, true) makes the progress bar indeterminate, so its maximum and
        // current values are not displayed.
        val notification: Notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(ResourceIdsPrimary2.notification_title))
            .setContentText(applicationContext.getString(ResourceIdsPrimary2.notification_text))
            .setColor(ContextCompat.getColor(applicationContext, ColorIds.notification_color))
            .setProgress(100, 0, true)
            .build()

        // The same fixed notification id is used every time this worker runs in the foreground.
        return ForegroundInfo(99500, notification)
    }

    private suspend fun refreshItineraryAssets(itineraryId: Long):Result {
        try {
            // Nothing runs until await subscribes. Each flatMap starts only after the previous
            // step succeeds, and any error from the lookup, the request or the sync is thrown by
            // await into the catch block.
            galsatiaDatabase.itineraryDao().findByIdSingle(itineraryId)
                .flatMap { itinerary ->
                    network
                        .updateFlightAlert(
                            itinerary.remoteId,
                            if (!authLocalData.isLoggedIn()) itinerary.accessKey else null
                        )
                        .flatMap { response ->
                            if (response.isSuccessful && response.body() != null) {
                                Single.just(response.body())
                            } else {
                                Single.error(Exception("Response was not successful or body was null. Code: ${response.code()}"))
                            }
                        }
                        .flatMap { data ->
                            flightsObservables.syncFlightAlertsAndNotify(itineraryId, data.flights)
                        }
                }
                .await()
            // Enqueued after the sync finishes, so the map worker reads the updated flight asset
            // links from the database.
            serviceStarter.enqueueItineraryWorker(itineraryId, DownloadFlightMapsWorker::class.java)
            EventBus.getDefault().post(FlightsRefreshEvent(itineraryId, true))
            return Result.success()
        } catch (e: Exception) {
            Logger.logException(e)
            // Listeners receive false so they can react to the failed refresh.
            EventBus.getDefault().post(FlightsRefreshEvent(itineraryId, false))
            return Result.failure()
        }
    }
}
