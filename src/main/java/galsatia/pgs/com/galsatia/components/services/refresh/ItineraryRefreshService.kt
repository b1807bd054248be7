/*
 * Refreshes stored itineraries from the network as a WorkManager coroutine worker, steered by keys
 * in its input data. doWork picks one of two paths: a plain reference number, optionally with a
 * new passcode or a single asset, goes through updateItinerary. A reference with nestings goes
 * through refreshItineraryByCode, which refreshes that itinerary and then its parent and related
 * nested itineraries. Successful fetches go to onItineraryRefreshed and failures to
 * reportRefreshError; both post an ItineraryRefreshEvent on the default EventBus and stamp the
 * refresh time in the database. The notification id 99200 is shared by getForegroundInfo and the
 * cancel at the end of doWork.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.app.NotificationManager
import android.content.Context
import android.icu.util.TimeZone
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import app.background.LastLoggedHolder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.db.entity.Itinerary
import app.inspiration.InspirationUpdateEvent
import app.inspiration.ItineraryRefreshEvent
import org.greenrobot.eventbus.EventBus
import logging.Logger
import notifications.NotificationHelper
import app.sync.InspirationManager
import app.sync.RefreshedItinerary
import app.util.Clock
import app.util.ItineraryRefreshPolicy
import app.util.ItineraryRepository
import app.util.needsRefresh
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.itinerary.rx.observables.ItineraryObservables

/**
 * All collaborators come in through the constructor; nestingUtils supplies parent and child
 * itinerary lookups, and itineraryUtils decides staleness against a maximum age in milliseconds.
 */
class ItineraryRefreshService(
    applicationContext: Context,
    workerParams: WorkerParameters,
    val notificationManager: NotificationManager,
    val systemNotificationHelper: NotificationHelper,
    val inspirationObservables: InspirationManager,
    val itineraryObservables: ItineraryObservables,
    val galsatiaDatabase: GalsatiaDatabase,
    val serviceStarter: WorkScheduler,
    val lastLoggedHolder: LastLoggedHolder,
    val referenceHistoryService: ReferenceHistoryService,
    val nestingUtils: ItineraryRepository,
    val timeProvider: Clock,
    val authManager: AuthRepository,
    val itineraryUtils: ItineraryRefreshPolicy,
    val itineraryHolder: ItineraryHolder
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * Names one asset of an itinerary; doWork uses only itineraryId to load the itinerary whose
     * reference number is refreshed, and passes the whole value on to the fetch.
     */
    data class SingleAsset(
        val assetId: Long,
        val itineraryId: Long
    )

    companion object

    //region Itinerary Refresh

    private fun refreshItineraries(
        parentOnly: Boolean,
        forceRefresh: Boolean,
        refreshed: RefreshedItinerary,
    ): Observable<Itinerary> {
        // Takes the first component of the refreshed result, an Itinerary, as the anchor for
        // choosing parent and child itineraries.
        val (target) = refreshed
        return getItinerariesToRefresh(parentOnly, target, forceRefresh)
    }

    private fun refreshItinerary(
        forceRefresh: Boolean,
        itinerary: Itinerary
    ): ObservableSource<RefreshedItinerary> {
        // On success the shared completion handler runs; on failure the error is reported and the
        // stored itinerary is emitted instead, so one failing item does not end the stream for the
        // others.
        return itineraryObservables
            .fetchItineraryByRef(itinerary.refNumber)
            .doOnNext { refreshed -> onRefreshSuccess(forceRefresh, refreshed) }
            .doOnError { e -> handleRefreshError(itinerary, e) }
            .onErrorResumeNext { e: Throwable -> fallbackToItinerary(itinerary, e) }
    }

    /**
     * The error was already reported by the doOnError before this step, so it is ignored here and
     * the stored itinerary is wrapped as if it had been refreshed.
     */
    private fun fallbackToItinerary(itinerary: Itinerary, e: Throwable): ObservableSource<RefreshedItinerary> {
        return Observable.just(RefreshedItinerary(itinerary))
    }

    private fun onRefreshSuccess(forceRefresh: Boolean, refreshed: RefreshedItinerary) {
        onItineraryRefreshed(
            itinerary = refreshed.currentAlias,
            inspirationResponse = refreshed.inspiration,
            forceRefresh = forceRefresh,
        )
    }

    private fun handleRefreshError(itinerary: Itinerary, e: Throwable) {
        reportRefreshError(
            refNumber = itinerary.refNumber,
            itineraryId = itinerary.id,
            throwable = e
        )
    }

    /**
     * Used for errors that escape the whole chain in refreshItineraryByCode.
     */
    private fun logRefreshError(e: Throwable) {
        Logger.logException(e)
    }

    /**
     * Reads related itineraries synchronously from the repository and emits them as one
     * Observable; staleness uses a maximum age of 604800000 ms, which is 7 × 24 × 3600 × 1000, or
     * seven days.
     */
    private fun getItinerariesToRefresh(
        parentOnly: Boolean,
        itinerary: Itinerary,
        forceRefresh: Boolean
    ): Observable<Itinerary> {
        val now = timeProvider.now()
        val itinerariesToRefresh = mutableListOf<Itinerary>()
        val parentId = itinerary.nestingId

        when {
            // Only the parent is returned and staleness is not checked; a missing nestingId or a
            // parent absent from the repository leaves the list empty.
            parentOnly -> {
                if (parentId != null) {
                    val parentItineraryData = nestingUtils.findItineraryById(parentId)
                    parentItineraryData?.let {
                        itinerariesToRefresh.add(it)
                    }
                }
            }

            //ref number is of a nested child
            parentId != null -> {
                val parentItineraryData = nestingUtils.findItineraryById(parentId)

                parentItineraryData?.let { parentItinerary ->
                    val parentItineraryList = listOf(parentItinerary)

                    // The given itinerary is excluded because fetchItinerary has already handled
                    // it.
                    val children = nestingUtils.getItineraries(parentItinerary.id)
                        .filter { it.id != itinerary.id }

                    itinerariesToRefresh.addAll(
                        (parentItineraryList + children).filter {
                            itineraryUtils.needsRefresh(it, forceRefresh, 604800000L, now)
                        }
                    )
                }
            }

            else -> {
                // With no parent, the itinerary's own id is used to find the itineraries nested
                // under it.
                val siblings = nestingUtils
                    .getItineraries(itinerary.id)
                    .filter { sibling ->
                        itineraryUtils.needsRefresh(sibling, forceRefresh, 604800000L, now)
                    }

                itinerariesToRefresh.addAll(siblings)
            }
        }

        // An empty list completes without items, which gives an empty result list in
        // refreshItineraryByCode.
        return Observable.fromIterable(itinerariesToRefresh)
    }

    /**
     * Reports an error while updating an itinerary
     *
     * @param refNumber the reference number passed when the api was called. Can be null.
     * @param itineraryId the id of the itinerary that failed to update
     * @param throwable the error that was throw while updating the itinerary
     */
    private fun reportRefreshError(
        refNumber: String?,
        itineraryId: Long?,
        throwable: Throwable
    ) {
        Logger.logException(throwable)

        // The HTTP status is only known for GalsatiaApiException; any other error posts null.
        val errorEvent = if (throwable is GalsatiaApiException) {
            // A null refNumber is posted as an empty string.
            ItineraryRefreshEvent(refNumber.orEmpty(), itineraryId, false, throwable.status)
        }
        else {
            ItineraryRefreshEvent(refNumber.orEmpty(), itineraryId, false, null)
        }

        EventBus.getDefault().post(errorEvent)

        // The refresh time is stamped even though the refresh failed. Without an id, as for lookup
        // failures in fetchItinerary or fetch failures in updateItinerary, the row is matched by
        // reference number.
        if (itineraryId != null) {
            galsatiaDatabase.itineraryDao().updateRefreshTimestamp(itineraryId)
        }
        else {
            galsatiaDatabase.itineraryDao().updateRefreshTimestampByRefNumber(refNumber)
        }
    }

    /**
     * Handle completion of itinerary update
     *
     * @param itinerary itinerary object after update
     * @param inspirationResponse inspiration response object or null if the itinerary is not connected to an inspiration object
     */
    private fun onItineraryRefreshed(
        itinerary: Itinerary,
        inspirationResponse: InspirationResponse?,
        forceRefresh: Boolean
    ) {
        // Cancels pending work scheduled for this itinerary id before the new state is announced.
        serviceStarter.cancelItineraryWork(itinerary.id)

        itineraryHolder.refreshItinerary()

        //Post the success resolved event
        val updatedEvent = ItineraryRefreshEvent(itinerary.refNumber, itinerary.id, true, null)
        EventBus.getDefault().post(updatedEvent)

        //Update the timestamp
        galsatiaDatabase.itineraryDao().updateRefreshTimestamp(itinerary.id)

        // Needs both the stored link and a response from the fetch. isStandalone is true only for
        // INSPIRATION itineraries; a STAY with an inspiration passes false and gets an event
        // instead of an asset download.
        if (itinerary.inspiration != null && inspirationResponse != null) {
            refreshInspiration(inspirationResponse, forceRefresh, itinerary.kind == Itinerary.ItemKind.INSPIRATION)
        }
    }

    /**
     * Only inspirations already in the database are updated; an unknown response id returns
     * without saving.
     */
    private fun refreshInspiration(inspirationResponse: InspirationResponse, forceRefresh: Boolean, isStandalone: Boolean) {
        val inspirationData = galsatiaDatabase.inspirationDao().findById(inspirationResponse.id)
        if (inspirationData == null) return

        // Staleness here uses a maximum age of 86400000 ms (24 hours) and the system clock rather
        // than timeProvider.
        if (!inspirationData.needsRefresh(forceRefresh, 86400000L, System.currentTimeMillis())) {
            return
        }

        // With no scheduler given, fromCallable runs the save on the calling thread when subscribe
        // is called.
        val updateInspirationObservable = Observable
            .fromCallable {
                inspirationObservables.saveInspiration(inspirationResponse)
            }

        updateInspirationObservable.subscribe(
            { dbInspiration ->
                val updatedEvent =
                    InspirationUpdateEvent(
                        refCode = dbInspiration.referenceCode,
                        success = true,
                        updated = true
                    )

                // A standalone inspiration gets an asset download enqueued instead of the success
                // event; the event is posted only for inspirations linked from another itinerary.
                if (isStandalone) {
                    DownloadInspirationAssetsWorker.enqueue(applicationContext, dbInspiration.id)
                } else {
                    EventBus.getDefault().post(updatedEvent)
                }
            },
            { _ ->
                val updatedEvent =
                    InspirationUpdateEvent(
                        refCode = inspirationData.referenceCode,
                        success = false,
                        updated = false
                    )
                // The reference code comes from the stored record because no saved inspiration
                // exists; the error itself is not logged.
                EventBus.getDefault().post(updatedEvent)
            }
        )
    }

    //endregion

    //region Update Itinerary
    /**
     * fetches itinerary info based on passed itinerary reference code
     */
    private fun fetchItinerary(refCode: String, forceRefresh: Boolean): Observable<RefreshedItinerary> {
        // Errors inside refreshItineraryIfNeeded are recovered there, so this doOnError sees
        // failures of the lookup by reference code. These are reported without an id and still
        // propagate.
        return galsatiaDatabase.itineraryDao()
            .findByReferenceAsync(refCode)
            .toObservable()
            .flatMap { itinerary -> refreshItineraryIfNeeded(forceRefresh, itinerary) }
            .doOnError { e -> handleUpdateError(refCode, e) }
    }

    private fun refreshItineraryIfNeeded(
        forceRefresh: Boolean,
        itinerary: Itinerary,
    ): Observable<RefreshedItinerary> {
        val now = timeProvider.now()

        // Uses a one-day maximum age (86400000 ms), shorter than the seven days applied to related
        // itineraries. A fresh itinerary is emitted from the database and still passes through the
        // success handler, so the event and timestamp are updated without a network call.
        return if (itineraryUtils.needsRefresh(itinerary, forceRefresh, 86400000L, now)) {
            itineraryObservables.fetchItineraryByRef(itinerary.refNumber)
        }
        else {
            Observable.just(RefreshedItinerary(itinerary))
        }
            .doOnNext { refreshed -> onItineraryUpdateSuccess(forceRefresh, refreshed) }
            .doOnError { e -> handleItineraryRefreshError(itinerary, e) }
            .onErrorResumeNext(Observable.just(RefreshedItinerary(itinerary)))
    }

    private fun onItineraryUpdateSuccess(forceRefresh: Boolean, refreshed: RefreshedItinerary) {
        onItineraryRefreshed(
            itinerary = refreshed.currentAlias,
            inspirationResponse = refreshed.inspiration,
            forceRefresh = forceRefresh,
        )
    }

    private fun handleItineraryRefreshError(itinerary: Itinerary, e: Throwable) {
        reportRefreshError(
            refNumber = itinerary.refNumber,
            itineraryId = itinerary.id,
            throwable = e
        )
    }

    private fun handleUpdateError(
        refNumber: String,
        throwable: Throwable
    ) {
        reportRefreshError(refNumber, null, throwable)
    }

    /**
     * Syncs user data through authManager when the target itinerary is stored and older than seven
     * days; the plain reference number takes precedence over the nestings one.
     */
    private suspend fun refreshIfStale(
        itineraryRefNumber: String?,
        refreshItineraryWithNestingsRefNumber: String?,
        forceRefresh: Boolean
    ) {
        val refNumber = itineraryRefNumber ?: refreshItineraryWithNestingsRefNumber
        if (refNumber != null) {
            val itinerary = galsatiaDatabase.itineraryDao().findByReferenceNumber(refNumber)
            val needsItineraryRefresh = itinerary != null && itineraryUtils.needsRefresh(
                itinerary,
                forceRefresh,
                604800000L,
                timeProvider.now()
            )
            if (needsItineraryRefresh) {
                // Failures are logged and swallowed so the itinerary refresh that follows in
                // doWork still runs.
                try {
                    authManager.syncUserDataSafely(true)
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
    }

    /**
     * doWork does not wait on the outcome of this chain, so its Result does not reflect whether
     * the fetch failed; results surface only through events and database writes.
     */
    private fun updateItinerary(
        refNumber: String,
        newPasscode: String?,
        forceRefresh: Boolean,
        autoRefresh: Boolean,
        singleAsset: SingleAsset?,
        updateStays: (id: Long, timeZone: TimeZone?) -> Unit,
    ) {
        Logger.d(ItineraryRefreshService::class.java, "updating Itinerary: $refNumber")

        itineraryObservables.fetchItineraryByRef(refNumber, newPasscode, singleAsset, autoRefresh)
            .flatMap { refreshed ->
                if (newPasscode != null) {
                    val referenceCode = "${refreshed.currentAlias.operatorCode}-$newPasscode"
                    val lastFetchedSingle = galsatiaDatabase.referenceCodeDao().replaceReferenceCodeSingle(refNumber, referenceCode).toObservable()
                    val refSingle = referenceHistoryService.lastReference().toObservable()

                    // zip emits only after both sources emit. It records the new code as last
                    // logged, together with whether the latest history entry is an inspiration,
                    // and passes the refreshed itinerary through unchanged.
                    Observable.zip(lastFetchedSingle, refSingle) { _, reference ->
                        lastLoggedHolder.setLastLogged(referenceCode, reference.isInspiration)
                        refreshed
                    }
                }
                else {
                    Observable.just(refreshed)
                }
            }
            .subscribe(
                { refreshed ->
                    if (refreshed.currentAlias.kind == Itinerary.ItemKind.STAY) {
                        // For STAY itineraries, the time zone of the previous version is passed to
                        // updateStays, or null when there was no previous version.
                        updateStays(refreshed.currentAlias.id, refreshed.previous?.let { TimeZone.getTimeZone(it.timeZone) })
                    }
                    onItineraryRefreshed(
                        itinerary = refreshed.currentAlias,
                        inspirationResponse = refreshed.inspiration,
                        forceRefresh = forceRefresh,
                    )
                },
                { e -> handleStaleError(refNumber, e) }
            )
    }

    /**
     * Reports with no id, so the timestamp is stamped by the requested reference number.
     */
    private fun handleStaleError(refNumber: String, e: Throwable) {
        reportRefreshError(
            refNumber = refNumber,
            itineraryId = null,
            throwable = e
        )
    }

    /**
     * Auth data sync is skipped for single-asset refreshes and when the input flag is false; the
     * flag defaults to true.
     */
    private fun shouldRefreshAuthUserLogins(singleAsset: SingleAsset?) =
        singleAsset == null &&
        inputData.getBoolean("REFRESH_AUTH_USER_LOGINS_KEY", true)

    /**
     * Passed to updateItinerary as updateStays; it forwards the id, the matching auth itinerary
     * row and the time zone to authManager.
     */
    private fun updateAuthTimestamp(id: Long, timeZone: TimeZone?) {
        authManager.updateTimeZone(
            id,
            galsatiaDatabase.authItineraryDao().getById(id),
            timeZone
        )
    }

    /**
     * Runs the whole chain synchronously with blockingGet: first the itinerary itself, then each
     * related itinerary, each with its own fallback. An escaping error, such as a failed reference
     * lookup, is logged and rethrown by blockingGet, and doWork's catch turns it into failure.
     */
    private fun refreshItineraryByCode(
        refCode: String,
        forceRefresh: Boolean,
        parentOnly: Boolean
    ): List<RefreshedItinerary> {
        return fetchItinerary(refCode, forceRefresh)
            .flatMap { refreshed -> refreshItineraries(parentOnly, forceRefresh, refreshed) }
            .flatMap { itinerary -> refreshItinerary(forceRefresh, itinerary) }
            .toList()
            .doOnError { throwable -> logRefreshError(throwable) }
            .blockingGet()
    }


    override suspend fun doWork(): Result {
        Logger.d(ItineraryRefreshService::class.java, "Started itinerary refresh service")
        val result = try {
            // A single-asset request replaces ITINERARY_REF_NUMBER_KEY with the reference number
            // of the asset's itinerary.
            val singleAssetRefresh = inputData.fromInputData()
            val forceRefresh = inputData.getBoolean("FORCE_REFRESH_KEY", true)

            val referenceNumber: String? = when {
                singleAssetRefresh != null -> {
                    val assetItinerary = galsatiaDatabase.itineraryDao().find(singleAssetRefresh.itineraryId)

                    if (assetItinerary == null) {
                        // Returns from doWork directly, so restartOfflineDownloads and the
                        // notification cancel at the end are not run in this case.
                        return Result.failure()
                    }

                    assetItinerary.refNumber
                }
                else -> inputData.getString("ITINERARY_REF_NUMBER_KEY")
            }

            val refreshItineraryWithNestingsRefNumber =
                inputData.getString("REFRESH_ITINERARY_WITH_NESTINGS_KEY")

            // The auth sync suspends and completes before either refresh path starts.
            if (shouldRefreshAuthUserLogins(singleAssetRefresh)) {
                refreshIfStale(referenceNumber, refreshItineraryWithNestingsRefNumber, forceRefresh)
            }

            when {
                // A plain reference number takes precedence; the nestings path runs only when it
                // is null or empty.
                !referenceNumber.isNullOrEmpty() -> {
                    val newPasscode = inputData.getString("ITINERARY_NEW_PASSCODE_KEY")
                    val autoRefresh = inputData.getBoolean("AUTO_REFRESH_KEY", false)

                    updateItinerary(
                        refNumber = referenceNumber,
                        newPasscode = newPasscode,
                        forceRefresh = forceRefresh,
                        autoRefresh = autoRefresh,
                        singleAsset = singleAssetRefresh,
                        updateStays = ::updateAuthTimestamp,
                    )
                    Result.success()
                }

                !refreshItineraryWithNestingsRefNumber.isNullOrEmpty() -> {
                    val onlyCurrentLeg =
                        inputData.getBoolean("REFRESH_ITINERARY_WITH_PARENT_ONLY_KEY", false)
                    // The returned list is not used; the effects happen through events and
                    // database writes.
                    refreshItineraryByCode(
                        refCode = refreshItineraryWithNestingsRefNumber,
                        forceRefresh = forceRefresh,
                        parentOnly = onlyCurrentLeg
                    )
                    Result.success()
                }

                else -> Result.failure()
            }
        }
        catch (e: Exception) {
            Logger.logError(javaClass.simpleName, e)
            Result.failure()
        }
        // Runs for every outcome that reaches the end of the try, whether success or failure.
        serviceStarter.restartOfflineDownloads()
        // Removes the foreground notification posted under the same id in getForegroundInfo.
        notificationManager.cancel(99200)
        return result
    }

    //endregion

    override suspend fun getForegroundInfo(): ForegroundInfo =
        ForegroundInfo(
            99200,
            systemNotificationHelper.buildBaseNotification()
        )
}
