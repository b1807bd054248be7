/*
 * Backs itinerary, notification and session screens: several public methods start background work
 * and publish the outcome, wrapped in Result, through a read-only LiveData. Rx chains are tracked
 * in one CompositeDisposable that onCleared clears, and their errors are only logged;
 * suspend-based calls run in viewModelScope. The reference-code path loads the current itinerary,
 * deletes the matching one remotely, and picks the EntryState by whether the deleted one was the
 * current one.
 */
package app.di2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import galsatia.pgs.com.galsatia.R
import app.auth.ItineraryUpdateNotifier
import app.db.entity.ReferenceCodeInfo
import app.db.entity.Itinerary
import app.login2.LoginItineraryManager
import logging.Logger
import app.notification.ItinerariesToDownloadEvent
import app.sync.EntryState
import app.sync.ItineraryDeletionManager
import app.sync.LogoutManager
import app.travel.ItineraryLookup
import util.Result
import app.util.SchedulersProvider
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.rxSingle
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class ItineraryViewModel(
    private val schedulers: SchedulersProvider,
    private val logger: Logger,
    private val database: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val itineraryDeletionManager: ItineraryDeletionManager,
    private val appDataCleaner: LogoutManager,
    private val loginManager: LoginItineraryManager,
    private val itinerariesToDownloadManager: ItineraryUpdateNotifier,
    private val firebaseManager: FirebaseManager,
    private val serviceStarter: WorkScheduler
) : ViewModel() {
    /**
     * Collects the Rx subscriptions so onCleared can cancel them together; coroutine work relies
     * on viewModelScope, which the ViewModel cancels itself.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each mutable holder stays private and is exposed only through a read-only LiveData getter,
     * so only this class can publish values.
     */
    private val mutableItineraryLookupEvent = MutableLiveData<Result<EntryState>>()
    private val mutableAppDataCleanedEvent = MutableLiveData<Result<Unit>>()
    private val mutableDownloadItinerariesEvent = MutableLiveData<Result<ItinerariesToDownloadEvent>>()

    private val mutableReferenceLookupResult =
        MutableLiveData<Result<ItineraryLookup.ItineraryResult>>()

    private val mutableReferenceErrorEvent = MutableLiveData<Result<Int>>()
    val appDataCleanedEvent: LiveData<Result<Unit>>
        get() = mutableAppDataCleanedEvent

    val referenceErrorEvent: LiveData<Result<Int>>
        get() = mutableReferenceErrorEvent

    private val mutableLoadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = mutableLoadingState

    val referenceLookupResult: LiveData<Result<ItineraryLookup.ItineraryResult>>
        get() = mutableReferenceLookupResult

    private val mutableNotificationEvent = MutableLiveData<Result<Unit>>()
    val itineraryLookupEvent: LiveData<Result<EntryState>>
        get() = mutableItineraryLookupEvent

    val downloadItinerariesEvent: LiveData<Result<ItinerariesToDownloadEvent>>
        get() = mutableDownloadItinerariesEvent

    val notificationEvent: LiveData<Result<Unit>>
        get() = mutableNotificationEvent

    /**
     * Loads the current itinerary, then deletes by refCode only if it matches the current code;
     * the resulting EntryState is posted, and any error, including a failed load, is only logged.
     */
    fun submitReferenceCode(refCode: String) {
        compositeDisposable.add(
            itineraryHolder.getItineraryOrLoad()
                .flatMap { itinerary -> this.lookupItinerary(refCode, itinerary) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribe(this::postLookupResult, this::handleDeleteError)
        )
    }

    /**
     * Example: current code "A1" and refCode "B2" give EntryState.Nothing without touching the
     * database; equal codes fetch the stored itinerary by that code and delete it.
     */
    private fun lookupItinerary(refCode: String, currentItinerary: Itinerary): SingleSource<EntryState> {
        return if (currentItinerary.referenceCode == refCode)
            database
                .itineraryDao()
                .findByReferenceAsync(refCode)
                .flatMap { itineraryToDelete -> deleteItinerary(currentItinerary, itineraryToDelete) }
        else
            Single.just(EntryState.Nothing)
    }

    /**
     * Deletes remotely by the target's id and reference code; the response is cast to
     * ReferenceCodeInfo, so any other type fails the chain with ClassCastException, which reaches
     * the error handler.
     */
    private fun deleteItinerary(currentItinerary: Itinerary, itineraryToDelete: Itinerary): Single<EntryState> =
        itineraryDeletionManager.deleteItineraryRemotely(
            itineraryToDelete.id,
            itineraryToDelete.referenceCode
        ).flatMap { result ->
            confirmDeletion(currentItinerary, itineraryToDelete, result as ReferenceCodeInfo)
        }

    /**
     * Different ids mean the stored match is not the current itinerary, so a background removal is
     * reported; otherwise syncLastLoggedItinerary runs as a coroutine on the io scheduler's
     * dispatcher and its return value becomes the emitted EntryState.
     */
    private fun confirmDeletion(
        currentItinerary: Itinerary,
        itineraryToDelete: Itinerary,
        referenceCodeInfo: ReferenceCodeInfo
    ): Single<EntryState> =
        if (currentItinerary.id != itineraryToDelete.id)
            Single.just(EntryState.BackgroundEntryRemoved)
        else
            rxSingle(schedulers.io().asCoroutineDispatcher()) {
                itineraryDeletionManager.syncLastLoggedItinerary(referenceCodeInfo)
            }

    private fun postLookupResult(entry: EntryState) {
        mutableItineraryLookupEvent.postValue(Result(entry))
    }

    private fun handleDeleteError(e: Throwable) {
        logger.logError(e)
    }

    /**
     * viewModelScope runs on the main thread, so values are set directly; loading is true for the
     * whole remote search and is reset to false after both a successful and a failed result.
     */
    fun lookupByReferenceNumber(referenceNumber: String) {
        viewModelScope.launch {
            mutableLoadingState.value = true
            val result = loginManager.searchRemoteItinerary(referenceNumber)
            if (result.isSuccess)
                mutableReferenceLookupResult.value = Result(result.getOrThrow())
            // A failure publishes only the generic_error string resource id, not the exception.
            if (result.exceptionOrNull() != null)
                mutableReferenceErrorEvent.value = Result(R.string.generic_error)
            mutableLoadingState.value = false
        }
    }

    /**
     * With no observeOn, the callbacks run on the io thread; only errors have an effect, and they
     * are logged.
     */
    fun deleteItineraryById(id: Long) {
        compositeDisposable.add(
            database.notificationDao()
                .deleteByNotificationId(id)
                .subscribeOn(schedulers.io())
                .subscribe(
                    { onDismissComplete() },
                    { error -> handleDismissError(error) })
        )
    }

    private fun onDismissComplete() {
    }

    private fun handleDismissError(e: Throwable) {
        logger.logError(e)
    }

    /**
     * Disposes every pending Rx chain so no callback fires after the ViewModel is gone; clear,
     * unlike dispose, leaves the container usable.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * andThen starts deleteByNotificationId only after removeById completes, so a failure in the
     * first step skips the second and goes straight to the error handler.
     */
    fun dismissNotification(notificationId: Long) {
        compositeDisposable.add(
            database
                .notificationDao()
                .removeById(notificationId)
                .andThen(database.notificationDao().deleteByNotificationId(notificationId))
                .subscribeOn(schedulers.io())
                .subscribe(
                    { onNotificationComplete() },
                    { error -> handleNotificationError(error) })
        )
    }

    private fun onNotificationComplete() {
    }

    private fun handleNotificationError(e: Throwable) {
        logger.logError(e)
    }

    /**
     * Calls logoutSafely(true); a success posts appDataCleanedEvent, and a failed result is only
     * logged.
     */
    fun logout() {
        viewModelScope.launch {
            appDataCleaner.logoutSafely(true)
                .also { result ->
                    if (result.isSuccess)
                        mutableAppDataCleanedEvent.postValue(Result(Unit))
                }
                .exceptionOrNull()?.apply {
                    logger.logError(this)
                }
        }
    }

    /**
     * Hands the download straight to WorkScheduler; this ViewModel gets no result back from it.
     */
    fun downloadItinerary(isNested: Boolean, refNumber: String) {
        serviceStarter.startDownload(isNested, refNumber)
    }

    fun refreshFirebaseRegistration() {
        viewModelScope.launch {
            firebaseManager.refreshRegistration()
        }
    }

    /**
     * The event is posted only when the update succeeds and postEvent is true, so callers that
     * keep the default false never get one.
     */
    fun fetchNotification(notificationId: Long, postEvent: Boolean = false) {
        viewModelScope.launch {
            loginManager.updateStayTimeSettings(true, notificationId)
                .also { result ->
                    if (result.isSuccess && postEvent)
                        mutableNotificationEvent.postValue(Result(Unit))
                }
        }
    }

    /**
     * Publishes the loaded pair as an ItinerariesToDownloadEvent; a failed result or a null
     * payload posts nothing.
     */
    fun loadItinerariesToDownload() {
        viewModelScope.launch {
            itinerariesToDownloadManager.loadMatchingItineraries()
                .also { result ->
                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            mutableDownloadItinerariesEvent.value = Result(ItinerariesToDownloadEvent(it.first, it.second))
                        }
                    }
                }
        }
    }
}
