/*
 * Assembles the app's object graph by hand: each shared service is a lazy property built on first
 * read from the `graph.*` values and from other properties. Each service therefore exists once per
 * component instance, however many screens ask for it. Nested classes play Hilt's retained,
 * activity, fragment, view model and service components. Their inject methods copy the shared
 * instances onto activities and fragments. View models come from a class-to-Provider map that the
 * default view model factory reads, with a builder carrying the SavedStateHandle.
 * `Builder.appModule` must run before `Builder.build`.
 */
package app.inject

import galsatia.com.galsatia.features.hotelinfo.toFeatures
import android.app.Activity
import account.LoginManager
import app.auth.AuthRepository
import app.auth.ItinerarySyncRepository
import app.auth.ItineraryUpdateNotifier
import app.database.migrations.DatabaseProvider
import app.di.PoiBindings
import app.di.NetworkModule
import app.itinerary.ItineraryManager
import auth.AuthManager
import app.directory.injection.DirectoryFieldInjector
import app.itinerary5.ItineraryRefLookup
import app.login2.LoginItineraryLoader
import app.login2.LoginItineraryManager
import app.login2.SingleItineraryProcessor
import app.offline.OfflineMapDownloader
import app.offline.OfflineMapManager
import app.storage.FileUtils
import app.storage.DownloadedAssetStore
import app.sync.DocumentSyncTasks
import app.sync.FlightAlertSync
import app.sync.InspirationManager
import app.sync.ItineraryCleaner
import app.sync.ItineraryDeletionManager
import app.sync.ItineraryLocationImporter
import app.sync.ItinerarySync
import app.sync.ItinerarySyncer
import app.sync.JournalRepository
import app.sync.LogoutManager
import app.sync.NotificationSync
import app.sync.PoiObservables
import app.sync.WeatherSync
import app.web.WebUtils
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import galsatia.itinerary.rx.observables.ItineraryIconsLoader
import galsatia.itinerary.rx.observables.ItineraryObservables
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorkerManager
import localjson.LocalJsonLoader
import logging.Logger
import notifications.NotificationHelper
import notifications.NotificationsHelper
import android.app.Service
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.DatabaseBindings
import app.di.ItineraryConsumer
import app.di2.BaseActivity
import app.di2.InjectionSetters
import app.prefs.SettingsRepository
import app.sync.ItineraryRefresher
import app.sync.LaunchCounter
import app.sync.AssetsUtils
import app.sync.DailyRepository
import app.itinerary.task.ItineraryTaskManager
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.util.ItineraryRefreshPolicy
import app.map.MapAvailabilityChecker
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper
import javax.inject.Provider
import workers.AppWorkerFactory

/**
 * The app's component: builds every binding on first use through [AppGraph] and the app/di factories, and plays
 * the application, retained, activity, fragment, view model and service components of the Hilt managers.
 */
class DaggerAppComponent private constructor(module: ApplicationContextModule) : AppDataComponent() {
    /**
     * The context comes from the module handed to Builder; every `graph.*` value read below is
     * derived from this one AppGraph instance.
     */
    val graph = AppGraph(ApplicationContextModule_ProvideContextFactory.provideContext(module))

    /**
     * Most bindings below take this database. Kotlin's default lazy is synchronized, so two
     * threads reading it first still get a single instance.
     */
    val galsatiaDatabase: GalsatiaDatabase by lazy { DatabaseBindings.provideGalsatiaDatabase(graph.context) }
    /**
     * Read only by itineraryRefLookup in this file, so it is not created unless that lookup is
     * built.
     */
    val databaseProvider: DatabaseProvider by lazy { PoiBindings.providePoiRepository(graph.context) }
    val itineraryTaskManager: ItineraryTaskManager by lazy {
        ItineraryTaskManager(graph.preferencesDataStore, graph.gson, graph.localBroadcastManager, graph.internalFileUtils)
    }
    /**
     * One lock per component, handed to both permission handlers built in injectMainActivity, so
     * every MainActivity injected from this component shares it.
     */
    val permissionLock by lazy { app.permissions.PermissionLock() }
    val itineraryHolder: ItineraryHolder by lazy {
        ItineraryHolder(graph.schedulersProvider, graph.preferencesDataStore, itineraryTaskManager, galsatiaDatabase, graph.ioDispatcher)
    }
    val firebaseManager: FirebaseManager by lazy {
        // The lambda defers the read: the holder is resolved, and the current itinerary fetched,
        // each time FirebaseManager calls it, not when the manager is built.
        FirebaseManager(graph.context, graph.preferencesDataStore, graph.deviceRegistrar) { itineraryHolder.getCurrentItinerary() }
    }
    /**
     * workScheduler and itineraryRefresher need each other. Wrapping the refresher in a Provider
     * lets the scheduler be built without touching it. Passing `itineraryRefresher` directly would
     * make each lazy initializer re-enter the other and recurse until the stack overflows. The
     * same happens if WorkScheduler calls the provider inside its own constructor.
     */
    val workScheduler: WorkScheduler by lazy { WorkScheduler(graph.context, itineraryTaskManager, Provider { itineraryRefresher }) }
    /**
     * Declaration order does not matter for these properties: settingsRepository, declared on the
     * next line, is simply built when LaunchCounter's argument is evaluated here. LaunchCounter
     * itself is new and owned only by this refresher.
     */
    val itineraryRefresher: ItineraryRefresher by lazy { ItineraryRefresher(graph.context, galsatiaDatabase, workScheduler, LaunchCounter(settingsRepository)) }
    val settingsRepository: SettingsRepository by lazy { SettingsRepository(graph.preferencesDataStore, graph.ioDispatcher) }
    val notificationsHelper: NotificationsHelper by lazy {
        NotificationsHelper(graph.context, graph.alarmManager, graph.notificationManager, galsatiaDatabase)
    }
    val notificationHelper: NotificationHelper by lazy {
        NotificationHelper(graph.context, graph.poiPreferences, graph.notificationManager)
    }
    val assetsUtils: AssetsUtils by lazy {
        // The API host client, DownloadedAssetStore and WebUtils are created only here, so no
        // other binding shares those instances with assetsUtils.
        AssetsUtils(graph.context, galsatiaDatabase, NetworkModule.apiHostClient(graph.okHttpClient), Logger, DownloadedAssetStore(graph.internalFileUtils, Logger), WebUtils())
    }
    /**
     * Internal, unlike its neighbours, so it is reachable only from inside this module.
     */
    internal val localJsonLoader: LocalJsonLoader by lazy { LocalJsonLoader(graph.context, graph.gsonWithNulls) }
    val dailyRepository: DailyRepository by lazy { DailyRepository(galsatiaDatabase, assetsUtils) }
    /**
     * This is `app.util.ItineraryRepository`, a different type from the
     * `app.itinerary5.ItineraryRepository` held in `itineraryRepository`. Both are passed around
     * below, so check the package before swapping one for the other.
     */
    val nestingRepository: app.util.ItineraryRepository by lazy { app.util.ItineraryRepository(galsatiaDatabase) }
    val referenceHistoryService: ReferenceHistoryService by lazy {
        ReferenceHistoryService(galsatiaDatabase, graph.preferencesDataStore, graph.itineraryRemoteRepository, firebaseManager)
    }
    val offlineMapManager: OfflineMapManager by lazy {
        OfflineMapManager(graph.mainDispatcher, graph.offlineManager, graph.tileStore, Logger)
    }
    val logoutManager: LogoutManager by lazy {
        // Takes every OkHttp client the graph offers plus the stores, the holder and the offline
        // map manager. Reading this property builds all of them that are not yet built.
        LogoutManager(workScheduler, itineraryHolder, galsatiaDatabase, graph.internalFileUtils, graph.lastLoggedHolder,
            graph.ioDispatcher, graph.preferencesStore, itineraryTaskManager, notificationsHelper, graph.notificationManager,
            graph.okHttpClient, graph.okHttpClientLowTimeouts, graph.okHttpClientLowTimeoutsGalsatiaApi, graph.okHttpClientGalsatia,
            graph.preferencesDataStore, offlineMapManager, Logger, firebaseManager)
    }
    val itineraryRepository: ItineraryRepository by lazy {
        // Building this pulls in logoutManager and, through it, workScheduler, the offline map
        // manager and the four HTTP clients.
        ItineraryRepository(galsatiaDatabase, itineraryHolder, nestingRepository, referenceHistoryService, logoutManager, firebaseManager, settingsRepository,
            graph.messagingService, graph.itineraryRemoteRepository)
    }
    val itineraryDataRepository: ItineraryDataRepository by lazy {
        ItineraryDataRepository(galsatiaDatabase, assetsUtils, itineraryHolder, firebaseManager)
    }
    val mapAvailabilityChecker: MapAvailabilityChecker by lazy {
        MapAvailabilityChecker(galsatiaDatabase, itineraryHolder, firebaseManager)
    }
    val weatherSync: WeatherSync by lazy { WeatherSync(graph.gsonWithNulls, galsatiaDatabase) }
    val journalRepository: JournalRepository by lazy {
        JournalRepository(galsatiaDatabase, graph.itineraryRemoteRepository, assetsUtils, graph.preferencesDataStore)
    }
    val inspirationManager: InspirationManager by lazy { InspirationManager(galsatiaDatabase, assetsUtils, graph.clock, Logger) }
    val flightAlertSync: FlightAlertSync by lazy { FlightAlertSync(notificationsHelper, galsatiaDatabase, itineraryTaskManager, assetsUtils) }
    val offlineMapDownloader: OfflineMapDownloader by lazy {
        // Takes itineraryRepository directly, so the first read here also builds that repository
        // and everything it needs.
        OfflineMapDownloader(graph.context, itineraryRepository, galsatiaDatabase, itineraryTaskManager, firebaseManager, Logger,
            offlineMapManager, graph.notificationManager)
    }
    val syncJournalWorkerManager: SyncJournalWorkerManager by lazy {
        SyncJournalWorkerManager(graph.context, journalRepository, itineraryTaskManager, graph.localeProvider, Logger)
    }
    /**
     * Created with no arguments. The same instance goes to itineraryManager and, through a
     * Provider, to appWorkerFactory.
     */
    val itineraryRefreshPolicy: ItineraryRefreshPolicy by lazy { ItineraryRefreshPolicy() }
    val poiObservables: PoiObservables by lazy { PoiObservables(galsatiaDatabase, assetsUtils) }
    val itineraryCleaner: ItineraryCleaner by lazy { ItineraryCleaner(galsatiaDatabase, poiObservables) }
    val itineraryDeletionManager: ItineraryDeletionManager by lazy {
        // Shares itineraryCleaner and, through it, poiObservables with the sync chain, so deletion
        // and sync work on the same instances.
        ItineraryDeletionManager(workScheduler, notificationsHelper, inspirationManager, itineraryHolder, itineraryTaskManager,
            galsatiaDatabase, assetsUtils, graph.lastLoggedHolder, referenceHistoryService, itineraryCleaner, graph.localeProvider,
            offlineMapManager)
    }
    val itineraryUpdateNotifier: ItineraryUpdateNotifier by lazy {
        ItineraryUpdateNotifier(galsatiaDatabase, itineraryHolder, graph.localeProvider, notificationHelper, graph.context,
            settingsRepository, graph.ioDispatcher)
    }
    val itinerarySyncRepository: ItinerarySyncRepository by lazy {
        // The sync chain's hub. itinerarySync, authRepository, loginItineraryManager,
        // itineraryRefLookup and several view models all receive this single instance.
        ItinerarySyncRepository(galsatiaDatabase, localJsonLoader, graph.preferencesStore, itineraryDeletionManager, Logger,
            itineraryHolder, graph.localeProvider, nestingRepository, graph.lastLoggedHolder, itineraryUpdateNotifier,
            graph.ioDispatcher, assetsUtils)
    }
    val authRepository: AuthRepository by lazy {
        AuthRepository(graph.authApiClient, itinerarySyncRepository, logoutManager, graph.ioDispatcher, Logger, firebaseManager)
    }
    /**
     * Built from the remote repository and itinerarySyncRepository; itinerarySyncer,
     * itineraryManager and JournalsViewModel all receive this one instance.
     */
    val itinerarySync: ItinerarySync by lazy { ItinerarySync(galsatiaDatabase, graph.itineraryRemoteRepository, itinerarySyncRepository) }
    val itinerarySyncer: ItinerarySyncer by lazy {
        // ItineraryLocationImporter, DocumentSyncTasks, NotificationSync and ItineraryIconsLoader
        // are created inline. They exist only inside this syncer, and no other binding can reach
        // the same instances.
        ItinerarySyncer(galsatiaDatabase, itinerarySync,
            ItineraryLocationImporter(galsatiaDatabase, itineraryDeletionManager, assetsUtils), poiObservables,
            DocumentSyncTasks(galsatiaDatabase, itineraryTaskManager, assetsUtils), dailyRepository, NotificationSync(galsatiaDatabase, notificationsHelper),
            flightAlertSync, itineraryDataRepository,
            ItineraryIconsLoader(galsatiaDatabase, assetsUtils, graph.itineraryRemoteRepository, graph.preferencesDataStore,
                graph.internalFileUtils, graph.ioDispatcher),
            assetsUtils, workScheduler, itineraryTaskManager, Logger)
    }
    val itineraryObservables: ItineraryObservables by lazy {
        ItineraryObservables(galsatiaDatabase, graph.itineraryRemoteRepository, itinerarySyncer, workScheduler, inspirationManager, itineraryHolder)
    }
    val loginItineraryLoader: LoginItineraryLoader by lazy {
        // The SingleItineraryProcessor is built here and owned by this loader alone.
        // loginItineraryManager and itineraryManager both receive this loader, so they share one
        // processor.
        LoginItineraryLoader(
            SingleItineraryProcessor(graph.loginRepository, itineraryObservables, graph.lastLoggedHolder, referenceHistoryService,
                firebaseManager, itinerarySyncRepository, graph.itineraryRemoteRepository),
            Logger, graph.ioDispatcher)
    }
    val loginItineraryManager: LoginItineraryManager by lazy {
        LoginItineraryManager(loginItineraryLoader, galsatiaDatabase, graph.loginRepository, itineraryObservables, itineraryHolder, notificationsHelper, firebaseManager,
            graph.context, localJsonLoader, itineraryDeletionManager, itinerarySyncRepository, authRepository, Logger,
            graph.ioDispatcher, logoutManager, workScheduler)
    }
    /**
     * Reading this builds the whole login chain: loader, manager, authRepository, and through them
     * the sync repositories.
     */
    val loginManager: LoginManager by lazy { LoginManager(loginItineraryManager, authRepository) }
    val itineraryRefLookup: ItineraryRefLookup by lazy {
        ItineraryRefLookup(graph.lastLoggedHolder, itineraryHolder, graph.localBroadcastManager, galsatiaDatabase, databaseProvider,
            itineraryObservables, graph.ioDispatcher, itinerarySyncRepository, logoutManager)
    }
    val itineraryManager: ItineraryManager by lazy {
        // Receives a fresh AuthManager wrapping authRepository, so this manager's AuthManager is
        // not shared with any other binding.
        ItineraryManager(graph.localBroadcastManager, itineraryHolder, galsatiaDatabase, weatherSync, itinerarySync,
            itineraryObservables, graph.internalFileUtils, graph.poiPreferences, itineraryTaskManager, firebaseManager, workScheduler,
            nestingRepository, graph.clock, notificationsHelper, settingsRepository, AuthManager(authRepository), Logger,
            logoutManager, graph.ioDispatcher, loginItineraryLoader, graph.itineraryRemoteRepository,
            itineraryRefreshPolicy)
    }
    val appWorkerFactory: AppWorkerFactory by lazy {
        // Only the first seven arguments are built with the factory. The rest are Providers, each
        // built when a worker first calls get(), so creating the factory in injectApp does not
        // build repositories such as itineraryRepository or offlineMapDownloader.
        AppWorkerFactory(graph.notificationManager, notificationHelper, notificationsHelper, itineraryTaskManager, graph.okHttpClient,
            assetsUtils, galsatiaDatabase, Provider { itineraryDataRepository }, Provider { authRepository },
            Provider { referenceHistoryService }, Provider { firebaseManager }, Provider { syncJournalWorkerManager },
            Provider { graph.lastLoggedHolder }, Provider { itineraryRepository }, Provider { flightAlertSync },
            Provider { graph.itineraryRemoteRepository }, Provider { workScheduler }, Provider { itinerarySyncRepository },
            Provider { graph.weatherService }, Provider { itineraryHolder }, Provider { graph.gsonWithNulls },
            Provider { offlineMapDownloader }, Provider { inspirationManager }, Provider { itineraryObservables },
            Provider { nestingRepository }, Provider { graph.clock }, Provider { itineraryRefreshPolicy })
    }

    /**
     * Runs at application injection. Reading appWorkerFactory here builds the factory's direct
     * arguments, including galsatiaDatabase, assetsUtils and the notification helpers, before any
     * screen opens.
     */
    override fun injectApp(app: BaseApp) {
        AppFieldInjector.setNotificationManager(app, graph.notificationManager)
        AppFieldInjector.setSettingsRepository(app, settingsRepository)
        AppFieldInjector.setWorkerFactory(app, appWorkerFactory)
    }

    /**
     * The field names on ItineraryHelper differ from the property names here: firebaseService
     * receives deviceRegistrar, cacheManager receives itineraryTaskManager and settings receives
     * the preferences data store.
     */
    override fun accept(itineraryHelper: ItineraryHelper) {
        itineraryHelper.gson = graph.gson
        itineraryHelper.firebaseService = graph.deviceRegistrar
        itineraryHelper.itineraryHolder = itineraryHolder
        itineraryHelper.firebaseManager = firebaseManager
        itineraryHelper.cacheManager = itineraryTaskManager
        itineraryHelper.broadcastManager = graph.localBroadcastManager
        itineraryHelper.settings = graph.preferencesDataStore
        itineraryHelper.galsatiaDatabase = galsatiaDatabase
        itineraryHelper.apiClient = graph.itineraryRemoteRepository
    }

    /**
     * An empty set leaves the flag unset, so the library's default behaviour applies.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * The SavedStateHandleHolder is ignored. Each build returns a new RetainedComponent with its
     * own lifecycle, sharing all outer lazy singletons.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = RetainedComponent()
    }

    /**
     * The service argument is ignored, and ServiceComponentImpl declares no members of its own.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
        override fun service(service: Service) = this
        override fun build(): ServiceComponent = ServiceComponentImpl()
    }

    /**
     * Every activity gets the firebase manager, holder and database. The `is` checks add
     * serviceStarter, and for WeatherItemActivity two more fields. Any other activity gets only
     * the three common fields.
     */
    fun injectBaseActivity(activity: BaseActivity) {
        if (activity is galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity) activity.serviceStarter = workScheduler
        InjectionSetters.setFirebaseManager(activity, firebaseManager)
        InjectionSetters.setItineraryHolder(activity, itineraryHolder)
        InjectionSetters.setDatabase(activity, galsatiaDatabase)
        if (activity is galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity) activity.serviceStarter = workScheduler
        if (activity is galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity) {
            activity.weatherObservables = weatherSync
            activity.poiPreferences = graph.poiPreferences
            activity.serviceStarter = workScheduler
        }
    }

    /**
     * Shared by the three directory fragment inject methods; each of those fragments gets only
     * these two fields.
     */
    fun injectDirectoryFragment(fragment: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment<*>) {
        DirectoryFieldInjector.setFeatureDependency(fragment, itineraryTaskManager)
        DirectoryFieldInjector.setItineraryHolder(fragment, itineraryHolder)
    }

    /** The classes of every view model the component creates, each with its constructor call. */
    fun viewModelProviders(savedStateHandle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> = mapOf(
        galsatia.pgs.com.galsatia.features.summary.SummaryViewModel::class.java to Provider {
            // Each Provider builds a new view model on every get(), and the whole map is rebuilt
            // on each viewModelProviders call. With mapOf, a repeated key keeps only the last
            // entry, so each class may appear just once.
            galsatia.pgs.com.galsatia.features.summary.SummaryViewModel(graph.schedulersProvider, itineraryRepository)
        },
        galsatia.com.galsatia.features.hotelinfo.HotelInfoViewModel::class.java to Provider {
            galsatia.com.galsatia.features.hotelinfo.HotelInfoViewModel(graph.schedulersProvider, itineraryRepository, mapAvailabilityChecker)
        },
        app.features.FeaturesViewModel::class.java to Provider {
            app.features.FeaturesViewModel(graph.schedulersProvider, itineraryRepository)
        },
        app.directories.DirectoryViewModel::class.java to Provider {
            // Three different DirectoryViewModel classes live in separate packages. This one and
            // the next take the same arguments, while the third takes a scheduler, logger and
            // broadcast manager instead.
            app.directories.DirectoryViewModel(graph.schedulersProvider, itineraryDataRepository, itineraryRepository)
        },
        app.directory.viewmodel.DirectoryViewModel::class.java to Provider {
            app.directory.viewmodel.DirectoryViewModel(graph.schedulersProvider, itineraryDataRepository, itineraryRepository)
        },
        app.directory.DirectoryViewModel::class.java to Provider {
            app.directory.DirectoryViewModel(graph.schedulersProvider, itineraryDataRepository, workScheduler,
                graph.localBroadcastManager, Logger, firebaseManager)
        },
        app.directory.ItineraryDetailViewModel::class.java to Provider {
            app.directory.ItineraryDetailViewModel(graph.schedulersProvider, itineraryRepository, itineraryDataRepository)
        },
        app.directory.ItinerarySearchViewModel::class.java to Provider {
            app.directory.ItinerarySearchViewModel(graph.schedulersProvider, itineraryDataRepository, itineraryRepository)
        },
        app.itinerary2.ItineraryMapViewModel::class.java to Provider {
            app.itinerary2.ItineraryMapViewModel(graph.schedulersProvider, itineraryRepository, mapAvailabilityChecker, firebaseManager)
        },
        app.map.MapViewModel::class.java to Provider {
            // The lambda fetches the current itinerary on the IO scheduler and blocks the calling
            // thread in blockingGet until it arrives, throwing if the fetch fails. Each location
            // becomes a LocationItem with one nesting lookup, and each POI is copied with
            // imagePath set from its iconId. For three locations with one nesting row, the result
            // holds one NestedItinerary and two nulls.
            app.map.MapViewModel { itineraryRepository.fetchItinerary(itineraryHolder.getItineraryId()).map { data ->
                app.map2.MapData(data.locations.map { app.map2.MapItem.LocationItem(it, nestedItinerary(it.id)) }, data.pois.map { it.copy(imagePath = graph.internalFileUtils.getPoiIconPath(it.iconId)) },
                    data.selectedPoiIconIds, data.selectedPoiObjectIds, null, false, emptyList(), data.poiIconsLastUpdate, null) }
                .subscribeOn(graph.schedulersProvider.ioScheduler()).blockingGet() }
        },
        app.weather.ui.WeatherViewModel::class.java to Provider {
            app.weather.ui.WeatherViewModel(graph.schedulersProvider, galsatiaDatabase, itineraryHolder,
                weatherSync)
        },
        app.fenvovio.ItineraryViewModel::class.java to Provider {
            // A new ItineraryShareRepository and StatusLoader are made for each view model and are
            // not shared.
            app.fenvovio.ItineraryViewModel(app.itinerary.status.StatusLoader(
                app.itinerary4.ItineraryShareRepository(graph.fenvoVioService, graph.apiUrlHelper), graph.ioDispatcher), itineraryHolder)
        },
        app.screens.ScreenViewModel::class.java to Provider {
            app.screens.ScreenViewModel(graph.schedulersProvider, itineraryRepository)
        },
        galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel::class.java to Provider {
            galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel(graph.schedulersProvider, itineraryRepository,
                workScheduler, itineraryTaskManager, itineraryDeletionManager, authRepository, itineraryUpdateNotifier)
        },
        galsatia.pgs.com.galsatia.features.start.StartViewModel::class.java to Provider {
            galsatia.pgs.com.galsatia.features.start.StartViewModel(itineraryRefLookup)
        },
        galsatia.pgs.com.galsatia.features.login.LoginViewModel::class.java to Provider {
            // The only entry in this map that uses savedStateHandle, so it gets the handle of the
            // ViewModelComponentImpl that built the map.
            galsatia.pgs.com.galsatia.features.login.LoginViewModel(graph.schedulersProvider, loginManager, Logger, itineraryHolder,
                graph.clock, graph.apiUrlHelper, graph.uuidGenerator, savedStateHandle, firebaseManager)
        },
        app.di2.ItineraryViewModel::class.java to Provider {
            app.di2.ItineraryViewModel(graph.schedulersProvider, Logger, galsatiaDatabase, itineraryHolder, itineraryDeletionManager,
                logoutManager, loginItineraryManager, itineraryUpdateNotifier, firebaseManager, workScheduler)
        },
        app.journal.model.JournalsViewModel::class.java to Provider {
            app.journal.model.JournalsViewModel(graph.schedulersProvider, journalRepository, itineraryHolder, dailyRepository,
                itinerarySync, workScheduler, graph.featureCheck, graph.photobookAssets)
        },
        galsatia.com.galsatia.features.home.view.HomeViewModel::class.java to Provider {
            galsatia.com.galsatia.features.home.view.HomeViewModel(graph.schedulersProvider, itineraryManager, itineraryRepository,
                mapAvailabilityChecker, graph.clock, firebaseManager, localJsonLoader, Logger)
        },
        app.itinerary.viewmodel.ItineraryViewModel::class.java to Provider {
            app.itinerary.viewmodel.ItineraryViewModel(graph.schedulersProvider, itineraryRepository, itineraryManager,
                graph.featureCheck, graph.clock)
        },
        login.LoginViewModel::class.java to Provider {
            // `login.LoginViewModel` is a different class from the
            // `galsatia...login.LoginViewModel` above, and takes only the scheduler provider and
            // itineraryManager.
            login.LoginViewModel(graph.schedulersProvider, itineraryManager)
        },
        app.travel2.TravelViewModel::class.java to Provider {
            app.travel2.TravelViewModel(graph.schedulersProvider, itineraryRepository)
        },
        inspirations.InspirationsViewModel::class.java to Provider {
            inspirations.InspirationsViewModel(graph.schedulersProvider, galsatiaDatabase, itineraryRepository)
        },
    )

    /**
     * The lifecycle is created once per RetainedComponent. Each activityComponentBuilder call
     * yields a builder that ignores the activity and returns a new ActivityComponentImpl.
     */
    inner class RetainedComponent : AppComponentBase() {
        val lifecycle = dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
            .provideActivityRetainedLifecycle()

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = ActivityComponentImpl()
        }
    }

    /**
     * The handle given to the builder is captured here and reused for every view model this
     * component creates, including the assisted AddEmailViewModel.
     */
    inner class ViewModelComponentImpl(val savedStateHandle: SavedStateHandle) : AppViewComponent() {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModelProviders(savedStateHandle)
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = mapOf(
            galsatia.com.galsatia.features.addemail.AddEmailViewModel::class.java to
                object : galsatia.com.galsatia.features.addemail.AddEmailViewModel.Factory {
                    // The Boolean comes from the caller at creation time; the other three
                    // arguments come from this component and its saved handle.
                    override fun create2(shouldTryToLoginDefaultItinerary: Boolean) =
                        galsatia.com.galsatia.features.addemail.AddEmailViewModel(shouldTryToLoginDefaultItinerary, itineraryManager,
                            savedStateHandle, Logger)
                }
        )
    }

    /** The itinerary a map location opens, with the features stored for it; null for a plain location. */
    private fun nestedItinerary(locationId: Long) = galsatiaDatabase.nestingDao().getNesting(locationId)?.let {
        // Returns null when the nesting DAO has no row for the location. Otherwise it makes a
        // second query for the nested itinerary's features and passes an empty list as the fourth
        // argument. It runs once per location inside MapViewModel's map step.
        app.map2.NestedItinerary(it.nestedItineraryId, it.shortDescription, it.longDescription, emptyList(),
            galsatiaDatabase.featureDao().getFeatures(it.nestedItineraryId).toFeatures())
    }

    /**
     * A new builder object per call holds its own handle. build fails with a NullPointerException
     * if savedStateHandle was not called first.
     */
    fun viewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        var savedStateHandle: SavedStateHandle? = null
        override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = handle }
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = ViewModelComponentImpl(savedStateHandle!!)
    }

    /**
     * The throwaway SavedStateHandle only lets the map be built to read its keys; no Provider is
     * invoked. Today that gives 23 keys plus AddEmailViewModel, which lives only in the assisted
     * map and must be added here by hand: 24 in total.
     */
    fun viewModelKeys(): Map<Class<*>, Boolean> = viewModelProviders(SavedStateHandle()).keys.associateWith { true } +
        (galsatia.com.galsatia.features.addemail.AddEmailViewModel::class.java to true)

    /**
     * Each call rebuilds the key map, and so the full provider map, and pairs it with a fresh view
     * model component builder.
     */
    fun internalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), viewModelComponentBuilder())

    /**
     * One per activity build. Every inject method here except the FenvoVioActivity one goes
     * through injectBaseActivity, and a few add fields after it.
     */
    inner class ActivityComponentImpl : AppComponent() {
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory()
        override fun getViewModelKeys() = viewModelKeys()
        override fun getViewModelComponentBuilder() = viewModelComponentBuilder()
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = FragmentComponentImpl()
        }

        override fun inject(activity: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryListActivity) = injectBaseActivity(activity)
        override fun inject(activity: galsatia.app.com.galsatia.features.directories.directory.view.DirectorySearchActivity) = injectBaseActivity(activity)
        override fun inject(activity: galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity) = injectBaseActivity(activity)
        override fun inject(activity: galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity) = injectBaseActivity(activity)
        override fun injectFeaturesActivity(featuresActivity: galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity) = injectBaseActivity(featuresActivity)
        // The base fields are set first, then the repository and serviceStarter this screen needs.
        override fun inject(activity: galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity) {
            injectBaseActivity(activity)
            activity.galsatiaRepository = itineraryRepository
            activity.serviceStarter = workScheduler
        }
        override fun inject(hotelInfoBaseActivity: galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity) = injectBaseActivity(hotelInfoBaseActivity)
        override fun injectItinerariesActivity(itinerariesActivity: galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity) = injectBaseActivity(itinerariesActivity)
        override fun injectPoiListActivity(poiListActivity: galsatia.features.poilist.PoiListActivity) = injectBaseActivity(poiListActivity)
        override fun injectMessagesActivity(messagesActivity: galsatia.pgs.com.galsatia.features.messages.MessagesActivity) = injectBaseActivity(messagesActivity)
        // The activity's sessionManager is the shared authRepository, the same instance
        // loginManager uses.
        override fun inject(loginActivity: galsatia.pgs.com.galsatia.features.login.LoginActivity) {
            injectBaseActivity(loginActivity)
            loginActivity.sessionManager = authRepository
        }
        override fun injectInspirationsActivity(inspirationsActivity: galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity) = injectBaseActivity(inspirationsActivity)
        override fun injectSettingsActivity(settingsActivity: galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity) = injectBaseActivity(settingsActivity)
        override fun injectDailyActivity(dailyActivity: galsatia.features.daily.view.DailyActivity) {
            injectBaseActivity(dailyActivity)
            dailyActivity.dailyObservables = dailyRepository
        }
        override fun inject(activity: galsatia.pgs.com.galsatia.features.summary.SummaryActivity) = injectBaseActivity(activity)
        // The PermissionRequester and both handlers are built anew for each MainActivity and hold
        // that activity, while permissionLock is the component-wide instance.
        override fun injectMainActivity(mainActivity: galsatia.com.galsatia.features.home.view.MainActivity) {
            injectBaseActivity(mainActivity)
            app.ui.base.MainActivityDependencies.setFirstDependency(mainActivity, itineraryTaskManager)
            app.ui.base.MainActivityDependencies.setSecondDependency(mainActivity, app.permissions.PermissionRequester(graph.mainDispatcher,
                app.permissions.LocationPermissionHandler(mainActivity, permissionLock), app.permissions.NotificationPermissionHandler(mainActivity, permissionLock)))
        }
        override fun injectGalleryActivity(galleryActivity: galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity) = injectBaseActivity(galleryActivity)
        override fun injectGalleryGridActivity(galleryGridActivity: galsatia.pgs.com.galsatia.features.gallery.view.GalleryGridActivity) = injectBaseActivity(galleryGridActivity)
        override fun injectMapActivity(mapActivity: galsatia.features.maps.view.MapActivity) = injectBaseActivity(mapActivity)
        override fun inject(activity: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity) = injectBaseActivity(activity)
        override fun injectDailyActivitiesListActivity(dailyActivitiesListActivity: galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity) =
            injectBaseActivity(dailyActivitiesListActivity)
        override fun injectVouchersListActivity(vouchersListActivity: galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity) = injectBaseActivity(vouchersListActivity)
        override fun injectFaqTermsAboutActivity(faqTermsAboutActivity: galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity) = injectBaseActivity(faqTermsAboutActivity)
        override fun injectWebViewActivity(webViewActivity: galsatia.pgs.com.galsatia.components.webview.WebViewActivity) = injectBaseActivity(webViewActivity)
        override fun injectJournalActivity(journalActivity: galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity) = injectBaseActivity(journalActivity)
        override fun injectAddOrEditJournalActivity(addOrEditJournalActivity: galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity) = injectBaseActivity(addOrEditJournalActivity)
        override fun injectImagePreviewActivity(imagePreviewActivity: galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity) = injectBaseActivity(imagePreviewActivity)
        // Skips injectBaseActivity: this activity gets none of the shared fields from here, only
        // an `ap.AppComponent` built with itself as argument.
        override fun injectFenvoVioActivity(fenvoVioActivity: galsatia.pgs.com.galsatia.features.home.share_itinerary.FenvoVioActivity) =
            InjectionSetters.setAppComponent(fenvoVioActivity, ap.AppComponent(fenvoVioActivity))
    }

    /**
     * A new instance per fragment build. Each inject method sets only the fields it lists.
     */
    inner class FragmentComponentImpl : AppServiceComponent(), app.flights.injection.FlightDetailsFragmentInjector {
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory()
        override fun inject(fragment: galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment) { fragment.galsatiaDatabase = galsatiaDatabase }
        override fun inject(fragment: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBottomSheetFragment) = injectDirectoryFragment(fragment)
        override fun inject(fragment: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryFragment) = injectDirectoryFragment(fragment)
        override fun inject(fragment: galsatia.app.com.galsatia.features.directories.directory.view.DirectoryVideoFragment) = injectDirectoryFragment(fragment)
        /**
         * The four setters receive, in order, the task manager, file utils, broadcast manager and
         * map availability checker.
         */
        override fun injectFragment(fragmentclass: galsatia.pgs.com.galsatia.features.daily.view.DailyFragment) {
            daily.DailyFragmentDependencies.setFirstDependency(fragmentclass, itineraryTaskManager)
            daily.DailyFragmentDependencies.setSecondDependency(fragmentclass, graph.internalFileUtils)
            daily.DailyFragmentDependencies.setThirdDependency(fragmentclass, graph.localBroadcastManager)
            daily.DailyFragmentDependencies.setFourthDependency(fragmentclass, mapAvailabilityChecker)
        }
        override fun injectJournalFragment(journalFragment: app.journals.ui.JournalFragment) { journalFragment.itineraryHolder = itineraryHolder }
        /**
         * These three methods are empty, so those fragments receive nothing from this component.
         */
        override fun injectCarouselFragment(carouselFragment: galsatia.com.galsatia.features.home.view.CarouselFragment) {}
        override fun injectFragment(fragment: app.detail.NestedItineraryFragment) {}
        override fun injectDayItemsFragment(dayItemsFragment: ui.day.DayItemsFragment) {}
    }

    /**
     * Declares nothing beyond its supertype; any behaviour comes from AppLifecycleComponent.
     */
    inner class ServiceComponentImpl : AppLifecycleComponent()

    /**
     * Each build creates a separate DaggerAppComponent with its own lazy properties, so building
     * twice yields two independent graphs, each with its own database instance.
     */
    class Builder {
        var module: ApplicationContextModule? = null

        fun appModule(module: ApplicationContextModule) = apply { this.module = module }

        /**
         * appModule must be called first, or `module!!` throws a NullPointerException. Callers see
         * only the AppDataComponent type.
         */
        fun build(): AppDataComponent = DaggerAppComponent(module!!)
    }

    companion object {
        /**
         * JvmStatic lets Java call `DaggerAppComponent.builder()` without going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
