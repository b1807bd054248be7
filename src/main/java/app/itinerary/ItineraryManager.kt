/*
 * Serves the current itinerary and its related records to screens. It takes the active itinerary
 * id or entity from ItineraryHolder and looks up related rows through the GalsatiaDatabase DAOs.
 * It returns the results as coroutine Flows, RxJava Singles or Observables, or suspend functions
 * that return Result. Many reads are moved to ioDispatcher through flowOn or withContext.
 * updateItinerarySettings and selectClient call itineraryHolder.refreshItinerary() after updating
 * the itinerary row. The single mutable field, visibilityState, is shared by every collector of
 * observeForegroundTracking and decides whether the location service is started again.
 */
package app.itinerary

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.AuthManager
import util.toOptional
import app.itinerary.task.ItineraryTaskManager as ItineraryDownloadTaskManager
import app.assets.ItineraryAssets
import app.db.entity.DbClient
import app.db.entity.DbDocument
import app.db.entity.Itinerary as DbItinerary
import app.db.entity.ItineraryAutoOpenType
import entity.LocationSharingUpdate
import app.storage.InternalFileUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import app.login2.LoginItineraryLoader as LoginItineraryProcessor
import model.WeatherState
import app.itinerary4.ItineraryRemoteRepository as VamoosNetwork
import notifications.NotificationsHelper
import app.sync.LogoutManager as AppDataCleaner
import app.sync.ItinerarySync as ClientObservables
import app.sync.WeatherSync as WeatherObservables
import app.prefs.PoiPreferences as SettingsPrefManager
import app.prefs.SettingsRepository as SharedPreferencesManager
import results.LoginResult
import app.util.Document
import stay.toStayData
import app.itinerary3.CurrentItineraryData
import app.util.ItineraryRefreshPolicy as ItineraryUtils
import app.util.ItineraryRepository as NestingUtils
import app.util.Clock as TimeProvider
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.itinerary.rx.observables.ItineraryObservables

/**
 * All collaborators are injected; ioDispatcher is the dispatcher that the withContext and flowOn
 * calls below switch to.
 */
class ItineraryManager(
    private val localBroadcastManager: LocalBroadcastManager,
    private val itineraryHolder: ItineraryHolder,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val weatherObservables: WeatherObservables,
    private val clientObservables: ClientObservables,
    private val itineraryObservables: ItineraryObservables,
    private val internalFileUtils: InternalFileUtils,
    private val settingsPrefManager: SettingsPrefManager,
    private val downloadTaskManager: ItineraryDownloadTaskManager,
    private val firebaseManager: FirebaseManager,
    private val serviceStarter: WorkScheduler,
    private val nestingUtils: NestingUtils,
    private val timeProvider: TimeProvider,
    private val notificationsHelper: NotificationsHelper,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val authManager: AuthManager,
    private val galsatiaLogger: Logger,
    private val appDataCleaner: AppDataCleaner,
    private val ioDispatcher: CoroutineDispatcher,
    private val loginItineraryProcessor: LoginItineraryProcessor,
    private val galsatiaNetwork: VamoosNetwork,
    private val itineraryUtils: ItineraryUtils,
) {

    /**
     * NONE means no location service has been started for the current sharing session. After a
     * start it holds the mode that was in effect, and it goes back to NONE when sharing is
     * disabled or its settings row is null.
     */
    private var visibilityState: DbItinerary.ButtonState = DbItinerary.ButtonState.NONE

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeForegroundTracking(): Flow<Boolean> {
        // Ids of -1 are dropped, so nothing is emitted until the holder reports another id.
        // flatMapLatest drops the previous itinerary's sharing query when the id changes, and
        // distinctUntilChanged passes only settings that differ from the last ones.
        return itineraryHolder.observeId()
            .filter { it != -1L }
            .flatMapLatest { id -> galsatiaDatabase.itineraryDao().observeLocationSharing(id) }
            .distinctUntilChanged()
            .map { settings ->
                if (settings != null && settings.isEnabled) {
                    // the location service is started only once per active sharing session
                    if (visibilityState == DbItinerary.ButtonState.NONE) {
                        // Example: the first enabled emission with mode FOREGROUND starts the
                        // service and sets visibilityState to FOREGROUND. A later enabled emission
                        // with a new interval does not start it again. A disabled emission resets
                        // the state, so the next enabled one starts the service again.
                        serviceStarter.startLocationService(settings.expiresAt != null, settings.interval)
                        visibilityState = settings.mode
                    }
                } else {
                    visibilityState = DbItinerary.ButtonState.NONE
                }
                // The result checks only mode, not isEnabled; null settings give false.
                settings?.mode == DbItinerary.ButtonState.FOREGROUND
            }
            .flowOn(ioDispatcher)
    }

    /**
     * runCatching turns any exception thrown by refreshPushToken into a failed Result instead of
     * letting it propagate.
     */
    suspend fun cleanAppDataSafely(): Result<Unit> = runCatching {
        appDataCleaner.refreshPushToken(false)
    }

    suspend fun updateItineraryFromServer(showLoad: Boolean): Result<Unit> {
        // If the holder cannot supply the itinerary, its failure is returned as is and the
        // database is not touched.
        val itinerary = itineraryHolder.fetchItinerarySafely().getOrElse { return Result.failure(it) }
        return withContext(ioDispatcher) {
            runCatching {
                // 86400000 ms = 1 day
                if (itineraryUtils.needsRefresh(itinerary, showLoad, 86400000L, timeProvider.now())) {
                    // When needsRefresh is false, nothing is written and the result is success.
                    // Otherwise showLoad chooses between marking the row in foreground and
                    // resetting its source.
                    if (showLoad) {
                        galsatiaDatabase.itineraryDao().markInForeground(itinerary.id)
                    } else {
                        galsatiaDatabase.itineraryDao().resetSource(itinerary.id)
                    }
                }
            }
        }
    }

    /**
     * Each receiver is registered with its own filter. The same instances must later be passed to
     * unregisterReceivers.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        receivers.forEach { (receiver, filter) ->
            localBroadcastManager.registerReceiver(receiver, filter)
        }
    }

    suspend fun refreshAuth(passcode: String) = authManager.refresh(passcode)

    /**
     * The reference number joins the operator code and passcode with a hyphen, e.g. operatorCode
     * "ABC" and passcode "1234" give "ABC-1234". lastModified is sent as the etag.
     */
    fun loginWithPasscode(passcode: String) = itineraryHolder.getItineraryOrLoad().toObservable().flatMap { itinerary ->
        val refNumber = itinerary.operatorCode + "-" + passcode
        galsatiaNetwork.updateItineraryPhase(
            refNumber,
            GetItineraryPhase.Initial.stringValue,
            etag = itinerary.lastModified
        ).flatMap { itineraryJson ->
            if (!itineraryJson.isSuccessful || itineraryJson.body() == null) {
                // An exception thrown inside flatMap reaches subscribers as onError. An
                // unsuccessful response or an empty body therefore ends the stream with the HTTP
                // message and code.
                throw GalsatiaApiException(itineraryJson.message(), itineraryJson.code())
            }
            val response = itineraryJson.body()
            // When the server returns the same itinerary id, the service is started with the
            // reference number. The new-passcode pair is added only when the body carries a
            // passcode, otherwise that vararg entry is null.
            if (response != null && itinerary.id == response.id) {
                // the same itinerary was returned, so only the passcode has to be updated
                serviceStarter.startItineraryService(
                    "ITINERARY_REF_NUMBER_KEY" to itinerary.refNumber,
                    itineraryJson.body()?.passcode?.let { "ITINERARY_NEW_PASSCODE_KEY" to it },
                )
                Observable.just(LoginResult.Success(itinerary, false) to false)
            } else {
                // A different itinerary id hands the new body and the current itinerary to
                // saveItinerary, whose stream becomes the login result.
                itineraryObservables.saveItinerary(itineraryJson.body()!!, itinerary)
            }
        }
    }

    /**
     * fromCallable defers clear() until subscription, so nothing happens if the Completable is
     * never subscribed.
     */
    fun clearNotificationsAsync(): Completable = Completable.fromCallable { notificationsHelper.clear() }

    fun observeItineraries() = galsatiaDatabase.itemDao().getAll().flowOn(ioDispatcher)

    suspend fun fetchPasscodeStatus(passcode: String) = authManager.fetchStatus(passcode)

    /**
     * The label defaults to a function returning null; the arguments are forwarded to
     * firebaseManager unchanged.
     */
    fun showNotification(
        a: Int,
        b: Int,
        label: (DbItinerary) -> String? = { null }
    ) { firebaseManager.show(a, b, label) }

    fun getSharedPrefsFlow() = sharedPreferencesManager.observe()

    /**
     * A missing itinerary is ignored silently, and any exception from resetSource is caught and
     * discarded, so callers never see a failure.
     */
    suspend fun clearSelection() {
        itineraryHolder.fetchItinerarySafely().onSuccess { itinerary ->
            withContext(ioDispatcher) {
                runCatching {
                    galsatiaDatabase.itineraryDao().resetSource(itinerary.id)
                }
            }
        }
    }

    fun showNotificationText(a: Int, b: Int, text: String?) {
        firebaseManager.showText(a, b, text)
    }

    suspend fun checkAuthState() = authManager.checkState()

    suspend fun refreshSettings() {
        // Any exception from loadSyncState is caught and dropped.
        withContext(ioDispatcher) {
            runCatching {
                sharedPreferencesManager.loadSyncState()
            }
        }
    }

    /**
     * Awaits the Rx Single on ioDispatcher and returns only its unwrapped value.
     */
    suspend fun getItineraryRecord(itinerary: DbItinerary) = withContext(ioDispatcher) {
        itineraryObservables.getItineraryRecord(itinerary).await().value
    }

    /**
     * combine emits nothing until both sources have emitted, then emits on each change of either.
     * A null settings row gives a null settings value.
     */
    fun observeCurrentItineraryData(): Flow<CurrentItineraryData> =
        combine(observeCurrentItinerary(), galsatiaDatabase.appSettingsDao().observe()) { itinerary, settings ->
            CurrentItineraryData(itinerary, settings?.value)
        }.distinctUntilChanged()

    /**
     * mapNotNull drops null rows after logging them. If the current itinerary row is missing,
     * every null emission is logged and subscribers receive nothing.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeCurrentItinerary() = itineraryHolder.observeId()
        .flatMapLatest { id ->
            galsatiaDatabase.itineraryDao().observeById(id).mapNotNull { itinerary ->
                if (itinerary == null) {
                    galsatiaLogger.logException(Exception("Couldn't get current itinerary by id: $id"))
                }
                itinerary
            }
        }
        .distinctUntilChanged()

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        receivers.forEach { localBroadcastManager.unregisterReceiver(it) }
    }

    /**
     * A null nestingId or a missing nesting row yields an empty list. The query runs on each
     * subscription.
     */
    fun getNestingDailies(nestingId: Long?) = Single.fromCallable {
        nestingId?.let { galsatiaDatabase.nestingDao().getNesting(it) }.toOptional()
    }.map { nesting ->
        nesting.value?.let { galsatiaDatabase.dailyDao().findItinerariesInRange(it.itineraryId, it.locationId) } ?: emptyList()
    }

    /**
     * getAccount runs only after sendClientRequest completes, so a failed request ends the stream
     * without fetching the account.
     */
    fun registerDevice(friendlyName: String) = getItineraryStream().flatMap { itinerary ->
        clientObservables.sendClientRequest(itinerary, friendlyName).andThen(authManager.getAccount())
    }

    suspend fun updateItinerarySettings(update: LocationSharingUpdate): Result<Unit?> = withContext(ioDispatcher) {
        runCatching {
            // An unknown reference number writes nothing and the call succeeds with null.
            galsatiaDatabase.itineraryDao().findByRef(update.refNumber)?.let { itinerary ->
                galsatiaDatabase.itineraryDao().update(
                    itinerary.copy(
                        locationSharingMode = update.mode,
                        locationSharingInterval = update.interval
                    )
                )
                // The holder is refreshed after the row update so that holder-based readers see
                // the new sharing mode and interval.
                itineraryHolder.refreshItinerary()
                // The itinerary service is restarted only when the update forces it or a user is
                // logged in.
                if (update.forceRestart || authManager.isLoggedIn()) {
                    serviceStarter.startItineraryService("ITINERARY_REF_NUMBER_KEY" to itinerary.refNumber)
                }
            }
        }
    }

    /**
     * Looks up the download task stored under this id with the "brief" key.
     */
    fun getBriefing(id: Long) = downloadTaskManager.findTask(id, "brief")

    suspend fun fetchSummaryText(
        passcode: String,
        series: Long,
        summaryOnly: Boolean
    ): Result<LoginResult> = runCatching {
        val itineraries = authManager.getItineraries(passcode, series)
        // Example: summaryOnly true with two itineraries goes to the processor. summaryOnly false,
        // or an empty list, gives a Message with empty text.
        if (!summaryOnly || itineraries.isEmpty()) {
            LoginResult.Message("")
        } else {
            loginItineraryProcessor.process(itineraries)
        }
    }

    fun loadCategoryEntries(
        itineraryId: Long,
        category: DbDocument.Category
    ) = Single.fromCallable {
        // Each document row is paired with its asset into a Document. The query runs on
        // subscription and yields an empty list when the category has no documents.
        galsatiaDatabase.documentDao().getDocumentsByCategory(itineraryId, category).map { entry ->
            Document(
                entry.document.id,
                entry.document.name,
                entry.document.webpageUrl,
                entry.document.itineraryId,
                entry.asset
            )
        }
    }

    fun observeItineraryHolder() = itineraryHolder.observeId()

    /**
     * The operator row is wrapped in an optional, so a missing operator gives an empty value
     * instead of an error.
     */
    fun getOperator() = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        itinerary.id.let { galsatiaDatabase.operatorDao().getOperatorInfo(it) }.toOptional()
    }

    fun getItineraryStream() = itineraryHolder.getItineraryOrLoad()

    /**
     * zip waits for all six Singles, and the failure of any one fails the whole result. The lambda
     * parameters follow the order of the sources.
     */
    fun observeItinerary() = itineraryHolder.getItineraryOrLoad().flatMap { itinerary ->
        Single.zip(
            itineraryObservables.loadAssetsByItinerary(itinerary.id),
            galsatiaDatabase.nestingDao().findNesting(itinerary.nestingId),
            Single.fromCallable {
                // A null nestingId gives an empty optional parent without calling
                // getParentItinerary.
                itinerary.nestingId?.let { nestingUtils.getParentItinerary(it) }.toOptional()
            },
            getNestingDailies(itinerary.nestingId),
            hasAnyGpsNotifications(itinerary.id),
            galsatiaDatabase.clientDao().getClients(itinerary.id),
        ) { stayData, nesting, parent, dailies, hasAnyGpsNotifications, clients ->
            ItineraryData(
                itinerary,
                stayData.value.toStayData(),
                nesting.value,
                parent.value,
                dailies,
                hasAnyGpsNotifications,
                clients
            )
        }
    }

    /**
     * Pairs the first daily id, or null when there are none, with the itinerary.
     */
    fun getFirstDaily() = getItineraryStream().map { itinerary ->
        galsatiaDatabase.dailyDao().findItineraryIds(itinerary.id).firstOrNull() to itinerary
    }

    /**
     * The integer is converted to its decimal string before being formatted.
     */
    fun formatInt(value: Int): String = internalFileUtils.format(value.toString())

    fun getWeather() = getItineraryStream().flatMap { itinerary ->
        // 432000000 ms = 5 days
        if (itinerary.endDate != 0L && itinerary.endDate * 1000 + 432000000L <= timeProvider.now()) {
            Single.just<WeatherState>(WeatherState.Unavailable)
        } else {
            galsatiaDatabase.locationDao().countById(itinerary.id).flatMap { locations ->
                weatherObservables.loadWeatherForLocations(locations).map { forecasts ->
                    if (locations.size == 1) {
                        WeatherState.SingleCity(forecasts[0])
                    } else {
                        WeatherState.MultipleCities(forecasts, itinerary.temperatureUnit)
                    }
                }
            }
        }
    }

    /**
     * The itinerary's own id is added to its nested ids, so a GPS notification on either counts.
     */
    fun hasAnyGpsNotifications(itineraryId: Long) =
        galsatiaDatabase.nestingDao().getNestedItineraryIds(itineraryId).map { ids ->
            galsatiaDatabase.notificationDao().hasNotifications(ids + itineraryId, ItineraryAutoOpenType.GPS)
        }

    /**
     * The current itinerary's data for the home screen, whether the traveller still has to pick a
     * client from the itinerary's list, and the home screen description.
     */
    fun observeHomeData(): Flow<Triple<CurrentItineraryData, Boolean, String>> =
        observeCurrentItineraryData().map { data ->
            val clients = galsatiaDatabase.clientDao().getClientsByItinerary(data.itinerary.id)
            // The flag is true only when neither clientId nor clientName is set and the client
            // list is not empty. Example: clientName "Ann" gives false even with three clients.
            Triple(
                data.copy(stayData = galsatiaDatabase.stayDao().getStay(data.itinerary.id), clients = clients),
                data.itinerary.clientId == null && data.itinerary.clientName == null && clients.isNotEmpty(),
                data.itinerary.homeScreenDescription.orEmpty()
            )
        }.flowOn(ioDispatcher)

    /**
     * A missing asset id or asset row gives a null path. Emissions repeat only when the paths or
     * darkening change.
     */
    fun observeItineraryAssets(): Flow<ItineraryAssets> = observeCurrentItinerary().map { itinerary ->
        ItineraryAssets(
            itinerary.photoAssetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it)?.localPath },
            itinerary.logoAssetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it)?.localPath },
            itinerary.homeScreenPhotoDarkening.toFloat()
        )
    }.distinctUntilChanged().flowOn(ioDispatcher)

    /**
     * Emits true while the current itinerary has at least one daily, and again only when that
     * changes.
     */
    fun observeDailyVisible(): Flow<Boolean> = observeCurrentItinerary().map { itinerary ->
        galsatiaDatabase.dailyDao().findItineraryIds(itinerary.id).isNotEmpty()
    }.distinctUntilChanged().flowOn(ioDispatcher)

    fun getDownloadTask(itineraryId: Long) = downloadTaskManager.findTask(itineraryId, "brief")

    /**
     * A failure to fetch the itinerary passes through. mapCatching turns an exception from
     * refreshItinerary into a failed Result.
     */
    suspend fun syncItineraries(forceRefresh: Boolean): Result<Unit> = itineraryHolder.fetchItinerarySafely().mapCatching {
        serviceStarter.refreshItinerary(forceRefresh, it.refNumber)
    }

    /**
     * Makes [client] the traveller of the current itinerary.
     */
    suspend fun selectClient(client: DbClient): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // await suspends until the holder's Single delivers the itinerary, and any error it
            // raises becomes the failed Result.
            val itinerary = itineraryHolder.getItineraryOrLoad().await()
            // The client's backendId and fullName are copied into the itinerary row. This clears
            // the pick-a-client flag of observeHomeData once the row is read again.
            galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = client.backendId, clientName = client.fullName))
            itineraryHolder.refreshItinerary()
            // The explicit Unit keeps the result typed as Result<Unit>.
            Unit
        }
    }

    fun getCurrentItineraryData(): Single<ItineraryData> = observeItinerary()

    fun askedForBackgroundLocationPermission(): Single<Boolean> = sharedPreferencesManager.isBackgroundSyncEnabled()

    fun logAnalyticsEvent(categoryResId: Int, actionResId: Int, label: (DbItinerary) -> String? = { null }) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label) }

    /**
     * Example: "12" is formatted through formatInt(12), while "a1" gives null.
     */
    fun getIconUrl(icon: String): String? = icon.toIntOrNull()?.let { formatInt(it) }

    /**
     * A missing inspiration id or row gives an empty optional.
     */
    fun getInspiration() = getItineraryStream().map { itinerary ->
        itinerary.inspiration?.let { galsatiaDatabase.inspirationDao().findById(it) }.toOptional()
    }

    /**
     * Token updates are enqueued for the itinerary id each time the Single is subscribed.
     */
    fun updateDeviceInfo() = getItineraryStream().map { itinerary -> serviceStarter.enqueueUpdateTokens(itinerary.id) }

    /**
     * Pairs whether the itinerary has any dailies with the itinerary.
     */
    fun getDailiesInfo() = getItineraryStream().map { itinerary ->
        galsatiaDatabase.dailyDao().findItineraryIds(itinerary.id).isNotEmpty() to itinerary
    }

    suspend fun onItineraryRefreshed(itineraryData: ItineraryData) = withContext(ioDispatcher) {
        // The holder is refreshed only when the refreshed itinerary is the current one; other ids
        // are ignored.
        if (itineraryData.itinerary.id == itineraryHolder.getItineraryId()) itineraryHolder.refreshItinerary()
    }

    fun loadItineraryWeather(): Single<ItineraryData> = observeItinerary()

    /**
     * The current itinerary's data for the settings screen, with the signed-in account's email.
     */
    fun observeSettingsData(): Flow<SettingsData> = observeHomeData().map { (data, _, _) ->
        SettingsData(
            data.copy(authData = galsatiaDatabase.authItineraryDao().getById(data.itinerary.id)),
            galsatiaDatabase.authUserDao().getFirst()?.email
        )
    }.flowOn(ioDispatcher)

    /**
     * Sends the traveller's [friendlyName] for the current itinerary, stores it, then syncs the
     * account.
     */
    fun getItineraryByFriendlyName(friendlyName: String) = getItineraryStream().flatMap { itinerary ->
        clientObservables.sendAndUpdate(itinerary, friendlyName).andThen(authManager.getAccount())
    }

    /**
     * Holds the settings screen's itinerary data and the email of the first stored auth user,
     * which is null when none exists.
     */
    data class SettingsData(val itinerary: CurrentItineraryData, val authEmail: String?)

    fun isLoggedIn(): Boolean = authManager.isLoggedIn()

    suspend fun markBackgroundLocationPermissionAsked() = sharedPreferencesManager.markOnboarded()
}
