/*
 * Creates WorkManager workers by hand so that each can receive constructor dependencies that
 * WorkManager's default reflection cannot supply. WorkManager calls createWorker with the fully
 * qualified class name stored for a work request. The when expression compares that string with
 * each known worker class's name and calls the matching constructor with the context, the
 * parameters and a fixed set of dependencies. Dependencies held directly are built once, when the
 * factory itself is injected. Those wrapped in Provider are fetched with get() only inside the
 * branch that needs them, at the moment a worker is created, and names that match no branch yield
 * null.
 */
package workers

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import app.auth.ItinerarySyncRepository
import app.background.LastLoggedHolder
import app.itinerary.task.ItineraryTaskManager
import app.itinerary4.ItineraryRemoteRepository
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.network.api.WeatherService
import app.offline.OfflineMapDownloader
import app.sync.AssetsUtils
import app.sync.FlightAlertSync
import app.sync.InspirationManager
import app.util.Clock
import app.util.ItineraryRefreshPolicy
import com.google.gson.Gson
import galsatia.itinerary.rx.observables.ItineraryObservables
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.LogoutWorker
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.ItineraryThumbnailsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker
import galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import galsatia.pgs.com.galsatia.features.flights.services.DownloadFlightMapsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.journals.service.DownloadJournalAssetsWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorkerManager
import galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker
import javax.inject.Inject
import javax.inject.Provider
import notifications.NotificationHelper
import notifications.NotificationsHelper
import okhttp3.OkHttpClient

/**
 * Builds every worker of the app with its dependencies; WorkManager gets it from BaseApp.
 */
class AppWorkerFactory @Inject constructor(
    private val notificationManager: NotificationManager,
    private val systemNotificationHelper: NotificationHelper,
    private val notificationsHelper: NotificationsHelper,
    private val downloadTaskManager: ItineraryTaskManager,
    private val okHttpClient: OkHttpClient,
    private val assetsUtils: AssetsUtils,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val directoriesRepository: Provider<ItineraryDataRepository>,
    private val authRepository: Provider<AuthRepository>,
    private val referenceHistoryService: Provider<ReferenceHistoryService>,
    private val firebaseManager: Provider<FirebaseManager>,
    private val syncJournalWorkerManager: Provider<SyncJournalWorkerManager>,
    private val lastLoggedHolder: Provider<LastLoggedHolder>,
    private val galsatiaRepository: Provider<ItineraryRepository>,
    private val flightsObservables: Provider<FlightAlertSync>,
    private val network: Provider<ItineraryRemoteRepository>,
    private val serviceStarter: Provider<WorkScheduler>,
    private val authLocalData: Provider<ItinerarySyncRepository>,
    private val weatherService: Provider<WeatherService>,
    private val itineraryHolder: Provider<ItineraryHolder>,
    private val gsonWithNulls: Provider<Gson>,
    private val offlineMapDownloader: Provider<OfflineMapDownloader>,
    private val inspirationObservables: Provider<InspirationManager>,
    private val itineraryObservables: Provider<ItineraryObservables>,
    private val nestingUtils: Provider<app.util.ItineraryRepository>,
    private val timeProvider: Provider<Clock>,
    private val itineraryUtils: Provider<ItineraryRefreshPolicy>
) : WorkerFactory() {

    // Each branch passes its arguments by position, so their order must follow that worker's
    // constructor exactly. A type mismatch fails to compile, but two swapped parameters of the
    // same type would compile silently. When the else branch returns null, WorkManager falls back
    // to building the worker by reflection through a (Context, WorkerParameters) constructor. A
    // worker left out of this when therefore only starts if it has such a constructor.
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The refresh worker takes the widest set of dependencies: the notification manager, the
        // system notification helper and the database held directly, plus ten Provider values,
        // each resolved once here. nestingUtils is the app.util ItineraryRepository, a different
        // type from the app.itinerary5 one behind galsatiaRepository, which is why its declaration
        // spells out the package.
        ItineraryRefreshService::class.java.name -> ItineraryRefreshService(
            appContext, workerParameters, notificationManager, systemNotificationHelper, inspirationObservables.get(),
            itineraryObservables.get(), galsatiaDatabase, serviceStarter.get(), lastLoggedHolder.get(),
            referenceHistoryService.get(), nestingUtils.get(), timeProvider.get(), authRepository.get(),
            itineraryUtils.get(), itineraryHolder.get()
        )
        // The download workers from here down to the flight maps branch share one argument list:
        // task manager, HTTP client, asset helper and database. All of these are held directly, so
        // creating these workers resolves no Provider.
        ItineraryThumbnailsWorker::class.java.name ->
            ItineraryThumbnailsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadTravelDocumentsWorker::class.java.name ->
            DownloadTravelDocumentsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadDestinationDocumentsWorker::class.java.name ->
            DownloadDestinationDocumentsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadInspirationAssetsWorker::class.java.name ->
            DownloadInspirationAssetsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadDailyAssetsWorker::class.java.name ->
            DownloadDailyAssetsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadJournalAssetsWorker::class.java.name ->
            DownloadJournalAssetsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadMapAssetsWorker::class.java.name ->
            DownloadMapAssetsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        DownloadFlightMapsWorker::class.java.name ->
            DownloadFlightMapsWorker(appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, galsatiaDatabase)
        // The directory, voucher and daily activity workers also take the ItineraryDataRepository
        // from directoriesRepository. It sits between assetsUtils and the database, so their
        // argument order differs from the plain download workers above.
        DownloadDirectoryAssetsWorker::class.java.name -> DownloadDirectoryAssetsWorker(
            appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository.get(), galsatiaDatabase
        )
        // Same argument list as the directory worker, with directoriesRepository resolved by its
        // own get() call for this worker.
        DownloadVoucherAssetsWorker::class.java.name -> DownloadVoucherAssetsWorker(
            appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository.get(), galsatiaDatabase
        )
        DownloadDailyActivityAssetsWorker::class.java.name -> DownloadDailyActivityAssetsWorker(
            appContext, workerParameters, downloadTaskManager, okHttpClient, assetsUtils, directoriesRepository.get(), galsatiaDatabase
        )
        // Needs no task manager, HTTP client or database, only the system notification helper and
        // the asset helper.
        SingleAssetWorker::class.java.name -> SingleAssetWorker(appContext, workerParameters, systemNotificationHelper, assetsUtils)
        // Gets the offline map downloader through its Provider, so that downloader is resolved
        // only when this worker is requested.
        OfflineMapsDownloadWorker::class.java.name ->
            OfflineMapsDownloadWorker(appContext, workerParameters, downloadTaskManager, offlineMapDownloader.get())
        // Combines the directly held database with four Provider values: alert sync, remote
        // repository, work scheduler and sync repository.
        FlightsRefreshWorker::class.java.name -> FlightsRefreshWorker(
            appContext, workerParameters, galsatiaDatabase, flightsObservables.get(), network.get(), serviceStarter.get(),
            authLocalData.get()
        )
        // The Gson from gsonWithNulls is passed alongside the weather service, the itinerary
        // holder, the task manager and the system notification helper.
        WeatherWorker::class.java.name -> WeatherWorker(
            appContext, workerParameters, systemNotificationHelper, downloadTaskManager, weatherService.get(),
            itineraryHolder.get(), galsatiaDatabase, gsonWithNulls.get()
        )
        // Receives only the system notification helper and the SyncJournalWorkerManager.
        SyncJournalWorker::class.java.name ->
            SyncJournalWorker(appContext, workerParameters, systemNotificationHelper, syncJournalWorkerManager.get())
        // The login refresh and logout workers take the same pair: the AuthRepository from its
        // Provider and the system notification helper, though in a fixed order per constructor.
        RefreshUserLoginsWorker::class.java.name ->
            RefreshUserLoginsWorker(appContext, workerParameters, authRepository.get(), systemNotificationHelper)
        // Token update reads the database, FirebaseManager and ItineraryHolder, while token
        // removal below needs only the ReferenceHistoryService.
        UpdateTokensWorker::class.java.name ->
            UpdateTokensWorker(appContext, workerParameters, galsatiaDatabase, firebaseManager.get(), itineraryHolder.get())
        RemoveTokensWorker::class.java.name ->
            RemoveTokensWorker(appContext, workerParameters, referenceHistoryService.get())
        LogoutWorker::class.java.name ->
            LogoutWorker(appContext, workerParameters, authRepository.get(), systemNotificationHelper)
        // The boot and notification workers both take notificationsHelper and
        // systemNotificationHelper, which are two distinct helper types from the notifications
        // package.
        BootWorker::class.java.name ->
            BootWorker(appContext, workerParameters, notificationsHelper, systemNotificationHelper, galsatiaDatabase)
        // Adds LastLoggedHolder and the app.itinerary5 ItineraryRepository from galsatiaRepository
        // to the dependencies the boot worker already gets.
        NotificationWorker::class.java.name -> NotificationWorker(
            appContext, workerParameters, notificationsHelper, systemNotificationHelper, galsatiaDatabase,
            lastLoggedHolder.get(), galsatiaRepository.get()
        )
        else -> null
    }
}
