/*
 * Downloads offline map data for an itinerary: first a style pack, then a tile region covering the
 * itinerary's points. Progress is recorded in the task manager under the "mapOffline" key.
 * prepareDownload sets the flag and status 0, then runs downloadRegion. Success marks status 100
 * and clears the flag. Failure logs the error, sets status -2, sends an analytics event and, when
 * the app is not active, posts a notification. The points come from zipping stored locations with
 * itinerary POIs through TileZipper, then turning the pairs into a MultiPoint with longitude
 * first.
 */
package app.offline

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker.Result
import app.itinerary.task.ItineraryTaskManager
import app.itinerary5.ItineraryRepository
import logging.Logger
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.ResourceIdsPrimary2
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.Point
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class OfflineMapDownloader(
    private val applicationContext: Context,
    private val galsatiaRepository: ItineraryRepository,
    private val galsatiaDatabase  : GalsatiaDatabase,
    private val downloadTaskManager      : ItineraryTaskManager,
    private val firebaseManager: FirebaseManager,
    private val galsatiaLogger: Logger,
    private val mapboxOfflineManagerProvider: OfflineMapManager,
    private val notificationManager: NotificationManager,

) {


    /**
     * Only the offline manager's jobs are cancelled; task flags and statuses stay as they were.
     */
    fun cancelOfflineDownloads() {
        mapboxOfflineManagerProvider.cancelJobs()
    }

    // Each pair holds (latitude, longitude)
    suspend fun fetchRegionPoints(
        itineraryId: Long
    ) = zipRegionData(itineraryId)
        .map { mapPoints -> mapPoints.map { Point.fromLngLat(it.second, it.first) } }
        .await()?.let { points ->  MultiPoint.fromLngLats(points) }

    /**
     * zip emits once both sources have emitted. An error in either source fails the whole Single,
     * so it surfaces as an exception from fetchRegionPoints' await rather than through
     * handleDownloadFailure.
     */
    fun zipRegionData(
        itineraryId: Long
    ): Single<List<Pair<Double, Double>>> = Single.zip(
        galsatiaDatabase.locationDao().getLocationsByItinerary(itineraryId),
        galsatiaRepository.fetchItinerary(itineraryId).map { it.pois },
        TileZipper()
    )

    /**
     * The style pack must download before any points are fetched or tiles requested.
     */
    suspend fun downloadRegion(id: Long): Result {

        // A false result skips the tile step entirely and reports a style-pack failure.
        if(!mapboxOfflineManagerProvider.downloadStylePack())
            return Result.failure()
                .also { handleDownloadFailure(id, Exception("StylePack download failed")) }

        // A null point set counts as failure, the same as false from downloadTileRegion, and both
        // report the tile-region message.
        return fetchRegionPoints(id).let { mp ->
            if (mp != null) mapboxOfflineManagerProvider.downloadTileRegion(mp, id)
            else false
        }.let { success ->
            return if (success) {
                // The task is marked complete before success is returned, so status 100 is set
                // before the caller sees the result.
                markDownloadComplete(id)
                Result.success()
            } else
                Result.failure()
                    .also { handleDownloadFailure(id, Exception("TileRegion download failed")) }
        }
    }

    /**
     * The flag and status 0 are written before the download starts, so observers see the
     * in-progress state while it runs.
     */
    suspend fun prepareDownload(itineraryId: Long): Result {
        galsatiaLogger.log("OfflineMaps", "Preparing download for Itinerary: $itineraryId")
        downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", true)
        downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", 0)
        return downloadRegion(itineraryId)
    }

    fun handleDownloadFailure(itineraryId: Long, exception: Throwable) {

        galsatiaLogger.log("OfflineMaps", exception.message ?: exception.toString())
        downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", false)
        // Status -2 marks failure. The error is rewrapped from its message only, so the original
        // type and stack trace are not passed on.
        downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", -2, Exception(exception.message))
        firebaseManager.logEvent(
            ResourceIdsPrimary2.firebaseEventCategory,
            ResourceIdsPrimary2.firebaseEventAction,
            "Itinerary ID: $itineraryId"
        )

        // If the context is not a BaseApp, no notification is shown; the logging, status update
        // and event above still happen.
        val baseApp = (applicationContext as? BaseApp)

        baseApp?.also {
            /** Show error notification when the app is not active */
            if(!baseApp.isActive()) {

                val notificationIntent =
                    baseApp.packageManager.getLaunchIntentForPackage(baseApp.packageName)

                // Request code 0 with FLAG_IMMUTABLE makes every failure notification share one
                // PendingIntent that opens the app's launch activity.
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                val contentText = applicationContext.getString(ResourceIdsPrimary2.resPush)
                // On Android 8 and later the notification shows only if a channel with this id
                // exists.
                val channelId = applicationContext.getString(ResourceIdsPrimary2.resNoteMinutesRule)

                val builder = NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(DrawableIds.notificationIcon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(applicationContext.getString(ResourceIdsPrimary2.notificationTitle))
                    .setContentText(contentText)
                    .setColor(ContextCompat.getColor(applicationContext, ColorIds.notificationColor))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))

                // A fixed id makes a later failure replace the earlier notification instead of
                // adding another.
                notificationManager.notify(99301, builder.build())
            }
        }
    }

    /**
     * The status is set to 100 before the flag is cleared.
     */
    fun markDownloadComplete(itineraryId: Long) {
        downloadTaskManager.updateTaskStatus(itineraryId, "mapOffline", 100)
        downloadTaskManager.updateTaskFlag(itineraryId, "mapOffline", false)
    }
}
