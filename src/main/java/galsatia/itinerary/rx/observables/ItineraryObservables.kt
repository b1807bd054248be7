/*
 * Turns an itinerary response, either downloaded or passed in, into stored rows through the
 * database and ItinerarySyncer, and reports the result as an Rx stream. Every store path goes
 * through storeItinerary, which writes the itinerary row as soon as it is called. Callers then
 * chain optional steps: scheduling asset downloads, saving the inspiration, or selecting the
 * itinerary in the holder. The remaining methods read single records: an itinerary by reference or
 * id, a stay's guest details, or the reference code used for auto-opening.
 */
package galsatia.itinerary.rx.observables

import androidx.datastore.preferences.core.longPreferencesKey
import app.db.entity.DbStayData
import app.db.entity.Itinerary
import app.db.entity.NotificationType
import autoopening.AutoOpeningData
import app.itinerary4.ItineraryRemoteRepository
import app.login2.ItineraryResponseMapper
import app.state.factory.Holder
import app.sync.ItinerarySyncer
import app.sync.RefreshedItinerary
import app.sync.build
import app.sync.updatedWith
import app.travel.ItineraryLookup
import io.reactivex.Observable
import io.reactivex.Single
import util.Optional
import util.toOptional
import results.LoginResult
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService

/**
 * Downloads an itinerary by its reference number and stores it with all its child tables.
 */
class ItineraryObservables(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val galsatiaNetwork: ItineraryRemoteRepository,
    private val itinerarySyncer: ItinerarySyncer,
    private val serviceStarter: WorkScheduler,
    private val inspirationManager: app.sync.InspirationManager,
    private val itineraryHolder: galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
) {

    class PasscodeAlreadyLoggedException(message: String? = null) : Exception(message)

    /**
     * The server is asked for the itinerary's refresh phase, and each reply goes through
     * ItineraryResponseMapper. The reply is then stored against the itinerary found under the same
     * reference, a lookup that runs when the reply arrives. newPasscode and autoRefresh are not
     * read here. A given singleAsset is scheduled for the stored itinerary's id.
     */
    fun fetchItineraryByRef(
        refNumber: String,
        newPasscode: String? = null,
        singleAsset: ItineraryRefreshService.SingleAsset? = null,
        autoRefresh: Boolean = false
    ): Observable<RefreshedItinerary> =
        galsatiaNetwork.updateItineraryPhase(refNumber, GetItineraryPhase.Refresh.stringValue)
            .flatMap(ItineraryResponseMapper)
            .flatMap { response -> storeItinerary(response, galsatiaDatabase.itineraryStore().findByRef(refNumber)) }
            .doOnNext { refreshed -> singleAsset?.let { serviceStarter.start(refreshed.current.id, it) } }

    /**
     * The previous itinerary is used when given, and otherwise a lookup by the response's id runs
     * at once, not on subscription. The downloads start first, then the inspiration is saved, in
     * emission order. newlyLogged is true only when no itinerary was stored before.
     */
    fun createItineraryObservable(
        response: ItineraryResponse,
        previous: Itinerary?,
        downloadAssets: Boolean
    ): Observable<ItineraryLookup.ItineraryResult> =
        storeItinerary(response, previous ?: galsatiaDatabase.itineraryStore().find(response.id))
            .doOnNext { if (downloadAssets) serviceStarter.start(it.current.id, null) }
            .doOnNext { it.inspiration?.let(inspirationManager::saveInspiration) }
            .map { ItineraryLookup.ItineraryResult(it.current, it.previous == null) }

    /**
     * This reads only the database, never the network. A stored row gives a result with
     * newlyLogged false, and a missing one gives NotFound carrying the reference.
     */
    suspend fun getItineraryByReference(refNumber: String): ItineraryLookup =
        galsatiaDatabase.itineraryStore().findByRef(refNumber)
            ?.let { ItineraryLookup.ItineraryResult(it, false) }
            ?: ItineraryLookup.NotFound(refNumber)

    /**
     * Assets are always downloaded. previous is not passed on, so the stored row is looked up by
     * the response's id. concatMapSingle selects each saved itinerary in the holder before
     * handling the next one, and pairs each success with true.
     */
    fun saveItinerary(response: ItineraryResponse, previous: Itinerary?): Observable<Pair<LoginResult, Boolean>> =
        createItineraryObservable(response, null, true)
            .concatMapSingle { saved -> itineraryHolder.selectItineraryOnce(saved.itinerary.id).map { LoginResult.Success(it, saved.newlyLogged) to true } }

    /**
     * The lookup runs each time the Single is subscribed, not when this method is called.
     */
    fun getItineraryRecord(itinerary: Itinerary): Single<Holder<Itinerary>> =
        Single.fromCallable { Holder(galsatiaDatabase.itineraryStore().find(itinerary.id)) }

    /**
     * The stored guest details of a stay.
     */
    fun loadAssetsByItinerary(itineraryId: Long): Single<Optional<DbStayData>> =
        Single.fromCallable { galsatiaDatabase.stayDao().getStay(itineraryId).toOptional() }

    /**
     * The reference code of the itinerary's inspiration while its auto-opening notification has not
     * been shown yet.
     */
    fun loadItineraryAssets(itinerary: Itinerary): Single<Holder<*>> =
        Single.fromCallable {
            // Only the first AUTOOPENING notification of the itinerary is checked.
            val autoOpening = galsatiaDatabase.notificationDao().getFirst(itinerary.id, NotificationType.AUTOOPENING)
            // Any missing link gives a Holder of null. The links are a notification, a
            // notification not yet shown, an inspiration id on the itinerary, and a stored
            // inspiration with that id.
            Holder(autoOpening?.takeIf { !it.isShowed }?.let { itinerary.inspiration }
                ?.let { galsatiaDatabase.inspirationDao().findById(it) }?.let { AutoOpeningData(it.referenceCode) })
        }

    /**
     * A new itinerary is inserted with its child tables; a stored one is updated in place. Either way its download
     * tasks are registered afresh.
     */
    private fun storeItinerary(response: ItineraryResponse, stored: Itinerary?): Observable<RefreshedItinerary> {
        // This runs at once when storeItinerary is called, before anything subscribes to the
        // returned Observable.
        itinerarySyncer.downloadTaskManager.upsertItineraryResponse(response)
        return if (stored == null) {
            val itinerary = response.build(response.id, null, null)
            // The itinerary row is saved synchronously here, and the child tables follow through
            // the syncer's streams.
            galsatiaDatabase.itineraryStore().saveOrUpdate(itinerary)
            // Merges the syncer's streams, discards their items and waits for all of them to
            // complete. It then emits one RefreshedItinerary with no previous itinerary. If any
            // stream fails, the error ends the result instead.
            Observable.merge(itinerarySyncer.saveItinerary(itinerary, response))
                .ignoreElements()
                .andThen(Observable.just(RefreshedItinerary(itinerary, response.inspirationResponse)))
        } else {
            // The stored itinerary is passed on as previous. Because previous is non-null,
            // createItineraryObservable reports the itinerary as not newly logged.
            val updated = stored.updatedWith(response, response.id, null, null)
            galsatiaDatabase.itineraryStore().saveOrUpdate(updated)
            // Each item the syncer's update stream emits becomes its own RefreshedItinerary, so
            // subscribers may get more than one.
            itinerarySyncer.updateItinerary(stored, updated, response)
                .map { RefreshedItinerary(updated, response.inspirationResponse, stored) }
        }
    }

    companion object {
        /**
         * This is a Preferences DataStore key holding a Long under the name icons_timestamp.
         */
        val iconsTimestampKey = longPreferencesKey("icons_timestamp")
    }
}
