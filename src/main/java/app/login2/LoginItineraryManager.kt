/*
 * Connects the login and itinerary screens to the auth, database, network and local JSON layers,
 * and many members simply pass a call through. Most itinerary flows begin with
 * itineraryHolder.getItineraryOrLoad() and then chain database and network work on that
 * itinerary's id. RxJava Singles, Completables and Observables are mixed with suspend functions.
 * Most suspend members wrap their work in runCatching, so an exception comes back as a failed
 * Result instead of being thrown. Several of them also move to ioDispatcher.
 */
package app.login2

import android.content.Context
import asset.FileAsset
import autoopening.AutoOpeningData
import app.auth.AuthRepository
import app.auth.AuthToken
import app.auth.ItinerarySyncRepository
import app.db.entity.Itinerary
import app.db.entity.ItineraryAutoOpenType
import form.ItineraryFormData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import localjson.LocalJsonLoader
import logging.Logger
import app.itinerary4.ItineraryRepository
import notifications.NotificationsHelper
import galsatia.pgs.com.galsatia.R
import app.state.factory.Holder
import stay.StayData
import app.sync.ItineraryDeletionManager
import app.sync.LogoutManager
import app.travel.ItineraryLookup
import app.travel.toNearestStay
import app.util.LatLng
import app.util.mediaDao
import app.util.toIsoString
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.NewDetailsRequest
import galsatia.pgs.com.galsatia.components.network.model.OldDetailsRequest
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.itinerary.rx.observables.ItineraryObservables

class LoginItineraryManager(
    private val loginItineraryProcessor: LoginItineraryLoader,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val loginNetwork: ItineraryRepository,
    private val itineraryObservables: ItineraryObservables,
    private val itineraryHolder: ItineraryHolder,
    private val notificationsHelper: NotificationsHelper,
    private val firebaseManager: FirebaseManager,
    private val applicationContext: Context,
    private val localJsonProvider: LocalJsonLoader,
    private val itineraryDeletionManager: ItineraryDeletionManager,
    private val authLocalData: ItinerarySyncRepository,
    private val authManager: AuthRepository,
    private val galsatiaLogger: Logger,
    private val ioDispatcher: CoroutineDispatcher,
    private val appDataCleaner: LogoutManager,
    private val serviceStarter: WorkScheduler
) {
    /**
     * Two levels of map are used here: the outer one transforms each emitted list, and the inner
     * one converts every stay in it with toNearestStay.
     */
    fun loadNearestStays(latLng: LatLng) =
        loginNetwork.getNearestStays(latLng.latitude, latLng.longitude).map {
            it.map { stay -> stay.toNearestStay() }
        }

    fun getOperatorInfo(operatorCode: String) = loginNetwork.getOperatorType(operatorCode)

    /**
     * Zips three database Singles keyed by the itinerary id: the stay holder with its e-mail
     * filled in, the background media and the logo media. The zip emits only after all three
     * succeed, and an error from any one of them fails the result. A media holder with a null
     * value produces a null path.
     */
    private fun loadItinerary(itinerary: Itinerary) =
        itinerary.id.let { itineraryId ->
            val itineraryStays =
                galsatiaDatabase.stayDao().getStayHolder(itineraryId).map {
                    val reference = ensureReference(it)
                    reference
                }
            Singles.zip(
                itineraryStays,
                galsatiaDatabase.mediaDao().getBackground(itineraryId),
                galsatiaDatabase.mediaDao().getLogo(itineraryId)
            ) { stays, backgroundImage, logoImage ->
                SettingsFlowData(
                    stayData = stays.value,
                    itinerary = itinerary,
                    backgroundPath = backgroundImage.value?.path,
                    logoPath = logoImage.value?.path
                )
            }
        }

    // Fills in the logged-in user's e-mail when the stored stay has none
    private fun ensureReference(stayHolder: Holder<StayData>) =
        if (stayHolder.value?.email == null)
            /**
             * If the holder's value is null, value?.copy gives null, so the copy still holds null.
             * The e-mail comes from the first stored auth item and can itself be null.
             */
            stayHolder.copy(stayHolder.value?.copy(email = authLocalData.getFirstItem()?.email))
        else
            stayHolder

    /**
     * The itinerary is resolved before loadItinerary runs, so an error while loading it skips the
     * database reads.
     */
    fun loadItineraries() = itineraryHolder.getItineraryOrLoad().flatMap {
            itinerary ->
        loadItinerary(itinerary)
    }

    fun loadUserState() = authManager.observeSession()

    /**
     * fromCallable delays reading the local JSON until subscription, and any exception it throws
     * reaches onError.
     */
    fun loadRemoteHotelGroups() = Single.fromCallable {
        localJsonProvider.loadHotelGroup()
    }

    suspend fun cleanAppData() = runCatching {
        appDataCleaner.refreshPushToken(false)
    }

    /**
     * Each call creates a new scope and launches into it. The job is not returned, so callers can
     * neither wait for it nor cancel it, and the method returns immediately.
     */
    fun verifyCurrentUser() {
        CoroutineScope(ioDispatcher)
            .launch {
                authManager.syncUserDataSafely(false)
            }
    }

    /**
     * The order matters. checkItinerary is awaited first, then the local login is added only when
     * a user is logged in, and then the check result is handled. An exception from any step,
     * including loading the itinerary, ends up in the Result.
     */
    suspend fun fetchItineraryData() = withContext(ioDispatcher) {
        runCatching {
            itineraryHolder.getItineraryOrLoad().await().let { itinerary ->
                val originalReference =
                    itineraryDeletionManager.checkItinerary(itinerary.id,
                        itinerary.userId
                    ).await()
                if (authLocalData.isLoggedIn())
                    authManager.addLocalLogin(itinerary.loginUsername, itinerary.loginPassword)
                itineraryDeletionManager.handleCheckResult(originalReference)
            }
        }
    }

    /**
     * Wrapping the work in a Completable delays it until the andThen chain in updateItineraries
     * subscribes.
     */
    private fun setItineraryAsOldAsync(itinerary: Itinerary) = Completable.fromCallable {
        setItineraryAsOld(itinerary)
    }

    /**
     * Both auto-open types are marked as opened for this itinerary before the notifications are
     * rebuilt.
     */
    private fun setItineraryAsOld(itinerary: Itinerary) {
        galsatiaDatabase.autoOpenDao().markAsOpened(itinerary.id, ItineraryAutoOpenType.TIME)
        galsatiaDatabase.autoOpenDao().markAsOpened(itinerary.id, ItineraryAutoOpenType.AUTOOPENING)
        notificationsHelper.updateNotifications(itinerary, displayTokenSnack = false)
    }

    suspend fun updateStayTimeSettings(such: Boolean, itemId: Long) =
        withContext(ioDispatcher) {
            runCatching {
                if (such)
                    galsatiaDatabase.stayTimeDao().enable(itemId)
                else
                    galsatiaDatabase.stayTimeDao().disable(itemId)
            }
        }

    /**
     * The auth sync runs after every itinerary emission. A sync error is replaced with Unit so the
     * stream does not fail, and the original result is emitted again.
     */
    fun searchItinerary(referenceNumber: String) = loginItineraryProcessor.getItinerary(referenceNumber).flatMap {
            result ->
        authManager.syncUserDataAsync()
            .onErrorReturnItem(Unit)
            .toObservable()
            .map { result }
    }

    suspend fun searchRemoteItinerary(manualField: String) = withContext(ioDispatcher) {
        runCatching {
            // awaitFirst takes only the first emission. If the stream completes empty it throws
            // NoSuchElementException, which runCatching then captures.
            searchItinerary(manualField).awaitFirst()
        }
    }

    suspend fun onLoginLocalSuccess() = runCatching {
        val allCredentials = authManager.resyncUserData()
        loginItineraryProcessor.loadItinerariesAsync(allCredentials)
    }

    /**
     * The steps run in this order: the stay built from the form is inserted, the itinerary is
     * marked as old, the topics are subscribed with their elements ignored, the auth sync runs,
     * and the assets are loaded. Errors from the sync and asset steps are logged and replaced. The
     * asset step yields Holder(null) on error. An error in any of the first three steps still
     * fails the whole chain.
     */
    fun updateItineraries(formData: ItineraryFormData) = itineraryHolder.getItineraryOrLoad()
        .flatMap {
            val stayData = toLocalStay(formData, it.id)
            galsatiaDatabase.stayDao().insertStay(stayData)
                .andThen(setItineraryAsOldAsync(it))
                .andThen(
                    firebaseManager.subscribeToItineraryTopics(
                        it.userId,
                        it.operatorCode,
                        it.referenceCode,
                        true
                    ).ignoreElements()
                ).andThen(authManager.syncUserDataAsync().onErrorReturn { error -> logErrorUnit(error) }.ignoreElement())
                .andThen(itineraryObservables.loadItineraryAssets(it).onErrorReturn { error -> logErrorEmpty(error) })
        }

    private fun logErrorUnit(error: Throwable) {
        galsatiaLogger.logError(error)
    }

    private fun logErrorEmpty(error: Throwable): Holder<AutoOpeningData> {
        galsatiaLogger.logError(error)
        return Holder(null)
    }

    fun sendChangesEmail(
        referenceNumber: String,
        oldData: ItineraryFormData,
        newData: ItineraryFormData
    ): Completable {
        // Keeps the part after the first dash, so "AB-12345" gives "12345". With no dash, indexOf
        // returns -1, which becomes 0, and the whole string is kept.
        val tripDetailsShortId =
            referenceNumber.substring(referenceNumber.indexOf("-") + 1, referenceNumber.length)
        val oldFields = OldDetailsRequest(
            tripDetailsShortId,
            oldData.stayName,
            oldData.location,
            oldData.arrivalTime?.toIsoString(),
            oldData.departureTime?.toIsoString()
        )
        val newFields = NewDetailsRequest(
            newData.stayName,
            newData.location,
            newData.arrivalTime?.toIsoString(),
            newData.departureTime?.toIsoString()
        )
        val changeItineraryRequest =
            FormDetailsChangesRequest(
                oldFields,
                newFields,
                referenceNumber.substringBefore("-")
            )
        // The full reference number is sent together with the request body, which also carries the
        // split parts.
        return loginNetwork.updateItineraryDetails(referenceNumber, changeItineraryRequest)
    }

    fun downloadItineraryPdf(referenceNumber: String, formData: ItineraryFormData) =
        loginNetwork.downloadConfirmation(
            referenceNumber,
            formData.toFormRequest(referenceNumber)
        )

    /**
     * loginWithCredentials always runs first. If the holder already has an itinerary id, work is
     * scheduled with the cached name when one exists, and AlreadyLogged is returned. Otherwise the
     * login response is used to load the itineraries.
     */
    suspend fun onLoginNetworkSuccess(authToken: AuthToken, loginOption: LoginOption) = runCatching {
        val loginResponse = authManager.loginWithCredentials(authToken, loginOption)
        return@runCatching if (itineraryHolder.hasItineraryId()) {
            itineraryHolder.getCachedItineraryName()?.let {
                serviceStarter.start("ITINERARY_REF_NUMBER_KEY" to it)
            }
            LoginResult.AlreadyLogged
        } else {
            LoginResult.ItineraryLogin(
                loginItineraryProcessor.loadItinerariesAsync(loginResponse)
            )
        }
    }

    suspend fun logout() = authManager.logout()

    fun getLoginErrorMessage() = applicationContext.resources.getString(R.string.login_error_message)

    /**
     * Builds the path from the first hotel's operator code and reference code, joined by a dash.
     * If the hotel group lists no hotels, the result is an empty string.
     */
    fun getPoweredBy(): String = localJsonProvider.loadHotelGroup().hotels.firstOrNull()?.let {
        "https://api.travel-app.example/v3/api/itineraries/" + it.operatorCode + "-" + it.referenceCode + "/poweredby"
    }.orEmpty()

    /**
     * AlreadyLogged means an itinerary id was already held at login. ItineraryLogin carries the
     * lookup loaded from the login response.
     */
    sealed class LoginResult {
        data object AlreadyLogged : LoginResult()
        data class ItineraryLogin(val searchLoggedEntry: ItineraryLookup) : LoginResult()
    }
}
