/*
 * Wires the app's objects lazily from a single Context. It starts with system services and
 * storage, then Gson, the interceptor lists and OkHttp clients, then one Retrofit instance, the
 * API services built from it and the repositories that use those services. Each by lazy value is
 * built on its first read and reused for the life of this AppGraph, so reading a value builds only
 * what it depends on. The two dispatchers are getters instead and call their bindings on every
 * read. by lazy uses its default synchronized mode, so two threads reading a value for the first
 * time build it once.
 */
package app.inject

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.background.LastLoggedHolder
import app.di.AlarmBindings
import app.di.GsonBindings
import app.di.GsonWrapperBindings
import app.di.ListBindings
import app.di.MonitorBindings
import app.di.NotificationBindings
import app.di.OfflineBindings
import app.di.PreferencesBindings
import app.di.PrimaryBindings
import app.di.RouteBindings
import app.di.RouteOptionsBindings
import app.di.RoutePlannerBindings
import app.di.RouteProgressBindings
import app.di.RouteRequestBindings
import app.di.RouteStateBindings
import app.di.SecondaryBindings
import app.di.SecureStorageBindings
import app.di.SessionBindings
import app.di.StateBindings
import app.di.TileStoreBindings
import app.di.TripAppendBindings
import app.di.TripDetailsBindings
import app.di.TripDetailsCopyBindings
import app.di.TripListBindings
import app.di.TripMergeBindings
import app.di.TripSummaryBindings
import app.itinerary4.ApiUrlHelper
import app.itinerary4.AuthApiClient
import app.itinerary4.DeviceRegistrar
import app.itinerary4.FeatureCheck
import app.itinerary4.ItineraryRemoteRepository
import app.itinerary5.LocaleProvider
import app.network.api.AuthService
import app.network.api.DeviceDataService
import app.network.api.FenvoVioService
import app.network.api.FormService
import app.network.api.GalsatiaService
import app.network.api.MessagingService
import app.network.api.WeatherService
import app.prefs.PoiPreferences
import app.prefs.PreferencesStore
import app.storage.AppDirectories
import app.storage.InternalFileUtils
import app.storage.PhotobookAssets
import app.util.Clock
import app.util.SchedulersProvider
import app.util.UuidGenerator
import com.google.gson.Gson
import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The application-wide bindings of the app component: one instance each for the component's lifetime, built
 * through the app/di factories on first use.
 */
class AppGraph(val context: Context) {
    /**
     * Each read calls PrimaryBindings.providePrimary again, so whether readers share one
     * dispatcher depends on that binding.
     */
    val ioDispatcher: CoroutineDispatcher get() = PrimaryBindings.providePrimary()
    /**
     * Like ioDispatcher, this is evaluated again on every read.
     */
    val mainDispatcher: CoroutineDispatcher get() = SecondaryBindings.provideSecondary()

    val notificationManager: NotificationManager by lazy { NotificationBindings.provideNotificationManager(context) }
    val alarmManager: AlarmManager by lazy { AlarmBindings.provideAlarmManager(context) }
    val localBroadcastManager: LocalBroadcastManager by lazy { SecureStorageBindings.provideSecureStorage(context) }
    @Suppress("UNCHECKED_CAST")
    val preferencesDataStore: DataStore<Preferences> by lazy {
        MonitorBindings.provideConnectivityMonitor(context) as DataStore<Preferences>
    }
    val apiKeyPreferences: SharedPreferences by lazy { PreferencesBindings.providePreferences(context) }
    val offlineManager: OfflineManager by lazy { OfflineBindings.provideOfflineManager() }
    val tileStore: TileStore by lazy { TileStoreBindings.provideTileStore() }

    val schedulersProvider: SchedulersProvider by lazy { SchedulersProvider() }
    val clock: Clock by lazy { Clock() }
    val uuidGenerator: UuidGenerator by lazy { UuidGenerator() }
    val featureCheck: FeatureCheck by lazy { FeatureCheck() }
    val apiUrlHelper: ApiUrlHelper by lazy { ApiUrlHelper() }
    val localeProvider: LocaleProvider by lazy { LocaleProvider() }
    val lastLoggedHolder: LastLoggedHolder by lazy { LastLoggedHolder(context) }
    val appDirectories: AppDirectories by lazy { AppDirectories(context) }
    /**
     * internalFileUtils reads appDirectories, so its first read also builds appDirectories if
     * needed.
     */
    val internalFileUtils: InternalFileUtils by lazy { InternalFileUtils(appDirectories) }
    val photobookAssets: PhotobookAssets by lazy { PhotobookAssets(context) }
    val preferencesStore: PreferencesStore by lazy { PreferencesStore(apiKeyPreferences) }
    /**
     * gson is declared below, but the lazy reads it only on first use, after construction, so
     * declaration order does not matter here.
     */
    val poiPreferences: PoiPreferences by lazy { PoiPreferences(preferencesDataStore, gson) }

    val gson: Gson by lazy { GsonBindings.provideGson() }
    val gsonWithNulls: Gson by lazy { GsonWrapperBindings.provideGsonWith(gson) }
    @Suppress("UNCHECKED_CAST")
    val interceptors: ArrayList<Interceptor> by lazy {
        SessionBindings.provideSessionItems(context, preferencesStore, preferencesDataStore, localeProvider) as ArrayList<Interceptor>
    }
    @Suppress("UNCHECKED_CAST")
    val defaultInterceptors: ArrayList<Interceptor> by lazy { ListBindings.provideArrayList() as ArrayList<Interceptor> }
    /**
     * okHttpClient is built from defaultInterceptors; the other three clients take it as input,
     * and two of them also take interceptors.
     */
    val okHttpClient: OkHttpClient by lazy { TripListBindings.provideTripFromList(defaultInterceptors) }
    val okHttpClientGalsatia: OkHttpClient by lazy { TripAppendBindings.provideAppendedTrip(okHttpClient, interceptors) }
    val okHttpClientLowTimeouts: OkHttpClient by lazy { TripSummaryBindings.provideTripSummary(okHttpClient) }
    val okHttpClientLowTimeoutsGalsatiaApi: OkHttpClient by lazy { TripMergeBindings.provideMergedTrip(okHttpClient, interceptors) }
    /**
     * The first read of retrofit builds okHttpClientGalsatia, okHttpClient, both interceptor
     * lists, preferencesStore, apiKeyPreferences, the DataStore, localeProvider and gson.
     */
    val retrofit: Retrofit by lazy { TripDetailsBindings.provideTripDetails(okHttpClientGalsatia, gson) }

    /**
     * Every service takes retrofit and some also take the Galsatia client, so each first read runs
     * through the client chain above.
     */
    val authService: AuthService by lazy { RouteBindings.provideRouteLeg(retrofit, okHttpClientGalsatia) }
    val formService: FormService by lazy { RouteOptionsBindings.provideRouteOptions(okHttpClientGalsatia, retrofit) }
    val fenvoVioService: FenvoVioService by lazy { RoutePlannerBindings.provideRoutePlanner(retrofit) }
    /**
     * Passes retrofit and the Galsatia client through provideTripDetailsCopy first, then builds
     * the service from that result.
     */
    val messagingService: MessagingService by lazy { RouteProgressBindings.provideRouteProgress(TripDetailsCopyBindings.provideTripDetailsCopy(retrofit, okHttpClientGalsatia)) }
    val galsatiaService: GalsatiaService by lazy { RouteRequestBindings.provideRouteRequest(retrofit, okHttpClientGalsatia) }
    val weatherService: WeatherService by lazy { RouteStateBindings.provideRouteFeed(retrofit) }
    val deviceDataService: DeviceDataService by lazy { StateBindings.provideRouteState(retrofit) }

    /**
     * Each repository pairs a service with apiUrlHelper; deviceRegistrar also gets ioDispatcher,
     * read once here, so it keeps the dispatcher that single read returned.
     */
    val itineraryRemoteRepository: ItineraryRemoteRepository by lazy { ItineraryRemoteRepository(galsatiaService, apiUrlHelper) }
    val deviceRegistrar: DeviceRegistrar by lazy { DeviceRegistrar(deviceDataService, apiUrlHelper, ioDispatcher) }
    val loginRepository: app.itinerary4.ItineraryRepository by lazy { app.itinerary4.ItineraryRepository(formService, apiUrlHelper) }
    /**
     * internal limits authApiClient to this module.
     */
    internal val authApiClient: AuthApiClient by lazy { AuthApiClient(authService, retrofit) }
}
