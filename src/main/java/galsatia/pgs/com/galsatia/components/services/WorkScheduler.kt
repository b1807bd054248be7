package galsatia.pgs.com.galsatia.components.services

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.itinerary.task.ItineraryTaskManager
import logging.Logger
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.ItineraryThumbnailsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import app.download.DownloadItineraryTask
import app.sync.ItineraryRefresher
import javax.inject.Provider
import galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import galsatia.pgs.com.galsatia.features.journals.service.DownloadJournalAssetsWorker
import galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker

/**
 * This class is used for scheduling worker jobs with [WorkManager].
 *
 * @param applicationContext Application context.
 * The Worker needs Context to perform work.
 *
 * @param downloadTaskManager Download task manager used to restart offline downloads.
 */
class WorkScheduler(
  private val applicationContext: Context,
  private val downloadTaskManager: ItineraryTaskManager,
  private val itineraryRefresher: Provider<ItineraryRefresher>
) {
  /**
   * Cancels all work.
   */
  fun cancelAll() {
    val workManager = WorkManager.getInstance(applicationContext)
    workManager.cancelAllWork()
    // Pruning runs after cancelling, so cancelled work, which counts as finished, can be cleared
    // from the records as well.
    workManager.pruneWork()
  }

  /**
   * Schedules refresh of user logins.
   */
  fun refreshUserLogins() = RefreshUserLoginsWorker.buildRequest(applicationContext)

  /**
   * Schedules removal of reference tokens from server.
   *
   * @param itineraryId  Parent itinerary ID that was deleted, only values above zero are sent.
   */
  fun removeTokens(refCodes: Array<String>, itineraryId: Long): Operation {
    return RemoveTokensWorker.buildRequest(applicationContext, refCodes, itineraryId)
  }

  /**
   * Only tasks whose "mapOffline" flag is enabled are enqueued again. They share one unique name,
   * so they download in sequence.
   */
  fun restartOfflineDownloads() {
    downloadTaskManager.getTasks().forEach { task ->
      val isOfflineMapsReScheduled = task.getFlag("mapOffline").isEnabled

      if (isOfflineMapsReScheduled) {
        Logger.logInfo("OfflineMaps", "Restarting offline download for itinerary: ${task.taskId}")
        enqueueOfflineMaps(task.taskId)
      }
    }
  }

  /**
   * This is not unique work, so each call adds another request even if one for the same itinerary
   * is already queued.
   */
  fun enqueueItineraryWorker(itineraryId: Long, worker: Class<out ListenableWorker>): Operation {
    return WorkManager.getInstance(applicationContext)
      .enqueue(
        OneTimeWorkRequest.Builder(worker)
          .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
          .build()
      )
  }

  fun enqueueDirectoryAssets(itineraryId: Long, downloadSingleVideo: Long): Operation {
    return WorkManager.getInstance(applicationContext)
      .enqueue(
        OneTimeWorkRequestBuilder<DownloadDirectoryAssetsWorker>()
          .setInputData(
            workDataOf(
              "ITINERARY_ID" to itineraryId,
              "DOWNLOAD_SINGLE_VIDEO" to downloadSingleVideo
            )
          )
          .build()
      )
  }

  /**
   * Schedules refresh of flights.
   */
  fun enqueueFlightsRefresh(itineraryId: Long): Operation {
    // REPLACE cancels any pending or running flights refresh for this itinerary, so the newest
    // request is the one that runs.
    return enqueueWorker(FlightsRefreshWorker::class.java, itineraryId, true, ExistingWorkPolicy.REPLACE)
  }

  /**
   * Schedules itinerary refresh with [ItineraryRefreshService].
   *
   * @param actionAndRefNumber parent itinerary reference number see [Pair] at key ([String]) and value ([String]).
   * @param refNumber child itinerary reference number see [Pair] at key ([String]) and value ([String]).
   * @param force optional parameter for forcefully refreshing itineraries. Without this parameter force is
   * `true`.
   * @param autoRefresh is flag that indicates if refresh is auto or by user.
   * @param refreshAuthUserLogins if true refreshing authorized users logins is scheduled. Default is true. Otherwise if parameter
   * is false logins are not refreshed.
   */
  fun enqueueItineraryRefresh(
    actionAndRefNumber: Pair<String, String>,
    refNumber: Pair<String, String>? = null,
    force: Boolean = true,
    autoRefresh: Boolean = false,
    refreshAuthUserLogins: Boolean = true
  ): Operation {
    // All itinerary refreshes share one unique name. APPEND_OR_REPLACE runs a new request after
    // the current chain, or starts a fresh chain if the previous one failed or was cancelled.
    return WorkManager.getInstance(applicationContext)
      .enqueueUniqueWork(
        ItineraryRefreshService::class.java.name,
        ExistingWorkPolicy.APPEND_OR_REPLACE,
        OneTimeWorkRequestBuilder<ItineraryRefreshService>()
          .setInputData(
            Data.Builder().apply {
              // The caller chooses the key, for example "ITINERARY_REF_NUMBER_KEY" to refNumber
              // from refreshItinerary.
              putString(actionAndRefNumber.first, actionAndRefNumber.second)
              putBoolean("FORCE_REFRESH_KEY", force)
              putBoolean("AUTO_REFRESH_KEY", autoRefresh)
              putBoolean("REFRESH_AUTH_USER_LOGINS_KEY", refreshAuthUserLogins)

              // If refNumber uses the same key as actionAndRefNumber, this value replaces the
              // first.
              refNumber?.let {
                putString(refNumber.first, refNumber.second)
              }
            }.build()
          )
          .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
          .build()
      )
  }

  /**
   * Refreshes itinerary depending on [forceRefresh], if [forceRefresh] is true itinerary is refreshed
   * together with its nestings, otherwise regular itinerary refresh is scheduled.
   */
  fun refreshItinerary(forceRefresh: Boolean, refNumber: String) {
    // Both branches force the refresh; the plain branch relies on the default force = true.
    if (forceRefresh) enqueueRefreshWithNestings(refNumber)
    else enqueueItineraryRefresh(
      "ITINERARY_REF_NUMBER_KEY" to refNumber,
    )
  }

  /**
   * This uses the same unique name as enqueueItineraryRefresh, so both kinds of refresh queue
   * behind each other.
   */
  fun enqueueRefreshWithNestings(refNumber: String): Operation {
    return WorkManager.getInstance(applicationContext)
      .enqueueUniqueWork(
        ItineraryRefreshService::class.java.name,
        ExistingWorkPolicy.APPEND_OR_REPLACE,
        OneTimeWorkRequestBuilder<ItineraryRefreshService>()
          .setInputData(
            workDataOf(
              "REFRESH_ITINERARY_WITH_NESTINGS_KEY" to refNumber,
              "FORCE_REFRESH_KEY" to true,
              "REFRESH_ITINERARY_WITH_PARENT_ONLY_KEY" to true
            )
          )
          .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
          .build()
      )
  }

  /**
   * Enqueues job for synchronizing journal entries.
   */
  fun enqueueSyncJournal(itineraryId: Long?, referenceNumber: String?) {
    (itineraryId ?: referenceNumber)?.let {
      // If both arguments are null nothing is enqueued. The ID names the work when present,
      // otherwise the reference, e.g. "<tag>_42". KEEP turns this call into a no-op while a sync
      // for the same key is pending or running.
      WorkManager.getInstance(applicationContext)
        .enqueueUniqueWork(
          "${SyncJournalWorker.TAG}_$it",
          ExistingWorkPolicy.KEEP,
          OneTimeWorkRequestBuilder<SyncJournalWorker>()
            .setInputData(
              Data.Builder().apply {
                // When both are given, both keys are written, though only the ID names the work.
                if (itineraryId != null) {
                  putLong("ITINERARY_ID", itineraryId)
                }
                if (referenceNumber != null) {
                  putString("ITINERARY_REF", referenceNumber)
                }
              }.build()
            )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        )
    }
  }

  /**
   * Schedules logout work.
   *
   * @param apiKey API key used for requesting logout on server side.
   * @param refreshToken token for refresing session.
   */
  fun logout(apiKey: String, refreshToken: String?) = LogoutWorker.buildRequest(applicationContext, apiKey, refreshToken)

  /**
   * Downloads offline maps images.
   */
  fun enqueueOfflineMaps(
    itineraryId: Long,
    existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
  ) {
    // One unique name serves every itinerary. With APPEND_OR_REPLACE downloads run one after
    // another. Passing REPLACE would cancel another itinerary's download.
    WorkManager.getInstance(applicationContext)
      .enqueueUniqueWork(
        ON_DEMAND_OFFLINE_DOWNLOAD,
        existingWorkPolicy,
        OneTimeWorkRequestBuilder<OfflineMapsDownloadWorker>()
          .setInputData(workDataOf("ITINERARY_ID_KEY" to itineraryId))
          .addTag(ON_DEMAND_OFFLINE_DOWNLOAD.plus("_$itineraryId"))
          .build()
      )
  }

  /**
   * Enqueues weather job request.
   */
  fun enqueueWeather(itineraryId: Long) = enqueueWorker(WeatherWorker::class.java, itineraryId, true)

  /**
   * Enqueues unique work for the given worker and itinerary.
   */
  fun enqueueWorker(
    clazz: Class<out ListenableWorker>,
    itineraryId: Long,
    shouldExpedite: Boolean,
    policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP
  ): Operation {
    val workManager = WorkManager.getInstance(applicationContext)
    val request = OneTimeWorkRequest.Builder(clazz)
      .setInputData(workDataOf("ITINERARY_ID" to itineraryId))
    if (shouldExpedite) {
      // When the expedited quota runs out, the request runs as ordinary work instead of being
      // rejected.
      request.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
    }
    // The name is the class name plus the ID, e.g. "<class>_42". The same worker runs on its own
    // for each itinerary. With the default KEEP, a new request is dropped while one is pending or
    // running.
    return workManager
      .enqueueUniqueWork("${clazz.name}_$itineraryId", policy, request.build())
  }

  fun cancelOfflineMaps(itineraryId: Long) = WorkManager.getInstance(applicationContext)
    .cancelAllWorkByTag(ON_DEMAND_OFFLINE_DOWNLOAD.plus("_$itineraryId"))

  /**
   * Not expedited, so the token update waits for normal scheduling.
   */
  fun enqueueUpdateTokens(itineraryId: Long) = enqueueWorker(UpdateTokensWorker::class.java, itineraryId, false)

  fun startItineraryService(actionAndRefNumber: Pair<String, String>, refNumber: Pair<String, String>? = null) =
    enqueueItineraryRefresh(actionAndRefNumber, refNumber)

  fun startItineraryRefresh(actionAndRefNumber: Pair<String, String>, isAutoRefresh: Boolean, showProgress: Boolean) =
    enqueueItineraryRefresh(actionAndRefNumber, autoRefresh = isAutoRefresh)

  fun start(actionAndRefNumber: Pair<String, String>) = enqueueItineraryRefresh(actionAndRefNumber)

  fun startDownload(isNested: Boolean, refNumber: String) = refreshItinerary(isNested, refNumber)

  fun scheduleWeatherRefresh(itineraryId: Long) = enqueueWeather(itineraryId)

  /**
   * Starts sharing the device location for a session with [interval], ending at the itinerary's
   * expiry when [hasExpiry]. The location service that would send it is not among the app's
   * sources, so nothing is started.
   */
  fun startLocationService(hasExpiry: Boolean, interval: Long?) = Unit

  /**
   * Enqueues the asset downloads of a stored itinerary through [ItineraryRefresher] (which refreshes the itinerary
   * when a link has expired), or only [singleAsset] when given. They count towards the automatic refreshes' limit.
   */
  fun start(itineraryId: Long, singleAsset: ItineraryRefreshService.SingleAsset?): Any =
    singleAsset?.let { SingleAssetWorker.enqueue(applicationContext, it) }
      ?: itineraryRefresher.get().enqueueItineraryRefresh(
        downloadTaskManager.findItinerary(itineraryId) ?: DownloadItineraryTask.create(itineraryId), assetWorks(itineraryId), true)

  fun assetWorks(itineraryId: Long): List<OneTimeWorkRequest> = listOf(
    ItineraryThumbnailsWorker::class.java, DownloadTravelDocumentsWorker::class.java,
    DownloadDestinationDocumentsWorker::class.java, DownloadDailyAssetsWorker::class.java,
    DownloadJournalAssetsWorker::class.java, DownloadMapAssetsWorker::class.java,
    DownloadDirectoryAssetsWorker::class.java, DownloadVoucherAssetsWorker::class.java,
    DownloadDailyActivityAssetsWorker::class.java, WeatherWorker::class.java
  ).map { OneTimeWorkRequest.Builder(it).setInputData(workDataOf("ITINERARY_ID" to itineraryId)).build() }

  companion object {
    private const val ON_DEMAND_OFFLINE_DOWNLOAD = "OfflineMaps"
  }

  fun cancelItineraryWork(itineraryId: Long) = WorkManager.getInstance(applicationContext).cancelUniqueWork(itineraryId.toString())
}
