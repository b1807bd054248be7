/*
 * Declares the data-access contract for Itinerary rows on top of BaseDao2, whose insert and update
 * it reuses, and builds convenience defaults from a few abstract lookups. Most defaults funnel
 * through find, findByRef, findByReferenceNumber, findAllByIds, observeById or markUpdated, so
 * changing those changes every wrapper built on them. Blocking queries are exposed as RxJava
 * Single, Flowable or Observable by deferring the lookup until subscription, while Flow observers
 * are transformed with the kotlinx map operator.
 */
package app.itinerary3

import android.database.SQLException
import app.db.entity.Itinerary
import logging.Logger
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface ItineraryStore : BaseDao2<Itinerary> {
    fun exists(itineraryId: Long): Boolean
    fun getAll(): List<Itinerary>
    fun observeAll(userId: Long): Flow<List<Itinerary>>
    fun link(itineraryId: Long, parentItineraryId: Long)
    fun idOf(itineraryId: Long): Long?
    fun reassignLocation(itineraryId: Long, newLocationId: Long)
    fun updateDate(itineraryId: Long, date: Long) = reassignLocation(itineraryId, date)
    fun updateDetails(serverId: String, name: String, dates: String)
    fun markUpdated(source: Itinerary.LoadSource, itineraryId: Long)
    fun clear()
    fun findAllByIds(referenceNumbers: List<Long>): List<Itinerary>
    fun observeById(id: Long): Flow<Itinerary?>
    fun markUpdatedByReference(source: Itinerary.LoadSource, referenceNumber: String)
    fun count(): Int
    fun observeAllItineraries(): Flow<List<Itinerary>>
    fun findAllForLocation(locationId: Long): List<Itinerary>
    fun findByReferenceNumber(referenceNumber: String): Itinerary?
    fun removeById(itineraryId: Long)
    fun find(itineraryId: Long): Itinerary?
    suspend fun upsert(): Any?
    fun findByRef(refNumber: String): Itinerary?
    fun updateValue(itineraryId: Long, value: String)

    /**
     * Chooses the write by a prior lookup on the same id: if find(7) returns a row,
     * update(itinerary) runs, otherwise insert; the result is whatever the chosen BaseDao2 call
     * returns.
     */
    fun saveOrUpdate(itinerary: Itinerary): Any? = if (find(itinerary.id) != null) update(itinerary) else insert(itinerary)
    /**
     * fromCallable runs the lookup only when subscribed, so the query happens on the subscriber's
     * scheduler; a missing row surfaces as onError with a message naming the id.
     */
    fun fetchItineraryAsync(itineraryId: Long): Single<Itinerary> = Single.fromCallable {
        val itinerary = find(itineraryId)
        // -1 stands for the placeholder id used before the first login
        if (itineraryId == -1L) throw ItineraryHolder.FirstLoginException
        itinerary ?: throw Exception("Couldn't find Itinerary [${itineraryId}]")
    }
    fun findById(itineraryId: Long): Itinerary? = find(itineraryId)
    fun findByIdSingle(itineraryId: Long): Single<Itinerary> = fetchItineraryAsync(itineraryId)
    /**
     * The Holder is built from find's result as it is, including a null when no row matches.
     */
    fun fetchTimelineAsync(itineraryId: Long): Single<Holder<*>> = Single.fromCallable { StateHolderFactory.create(find(itineraryId)) }
    fun findByReferenceAsync(referenceNumber: String): Single<Itinerary> {
        return Single.create (fun(emitter: SingleEmitter<Itinerary>) {
            try {
                val itinerary = findByReferenceNumber(referenceNumber)
                    // A missing reference goes to emitter.onError as an Exception naming it; only
                    // SQLException is caught, logged and wrapped in IllegalStateException.
                    if (itinerary != null) emitter.onSuccess(itinerary) else emitter.onError(
                        Exception("Couldn't find Itinerary [${referenceNumber}]")
                    )
                } catch (e: SQLException) {
                Logger.e(e)
                emitter.onError(IllegalStateException(e))
                }
            }
        )
    }
    /**
     * Emits a single map and completes; ids with no row are absent. For id 7 titled Rome with
     * reference AB12 the entry is 7 to "Rome AB12".
     */
    fun fetchMapAsync(itineraryIds: List<Long>): Flowable<Map<Long, String>> {
        return Flowable.fromCallable {
            val itineraries = findAllByIds(itineraryIds)
            itineraries.associate { itinerary -> itinerary.id to "${itinerary.title} ${itinerary.referenceNumber}" }
        }
    }
    /**
     * Every emission of observeById is mapped, so an absent itinerary yields a null
     * LocationSharing in the stream.
     */
    fun observeLocationSharing(itineraryId: Long): Flow<LocationSharing?> = observeById(itineraryId).map { itinerary ->
        itinerary?.let { LocationSharing(it.locationSharingMode, it.locationSharingInterval, it.returnDate) }
    }
    /**
     * Copies the row with the current wall-clock millis and writes it through update; when find
     * returns null nothing is written and the expression is null.
     */
    fun updateRefreshTimestamp(itineraryId: Long) =
        find(itineraryId)?.let { update(it.copy(lastRefreshTimestamp = System.currentTimeMillis())) }
    /**
     * Keyed by reference instead of id; a null refNumber skips the lookup entirely.
     */
    fun updateRefreshTimestampByRefNumber(refNumber: String?) =
        refNumber?.let(::findByRef)?.let { update(it.copy(lastRefreshTimestamp = System.currentTimeMillis())) }
    /**
     * These helpers differ only in the LoadSource they pass: BACKGROUND, FOREGROUND or NONE, the
     * last also by reference.
     */
    fun markInBackground(itineraryId: Long) = markUpdated(Itinerary.LoadSource.BACKGROUND, itineraryId)
    fun markInForeground(itineraryId: Long) = markUpdated(Itinerary.LoadSource.FOREGROUND, itineraryId)
    fun resetSource(itineraryId: Long) = markUpdated(Itinerary.LoadSource.NONE, itineraryId)
    fun resetSourceByReference(refNumber: String) = markUpdatedByReference(Itinerary.LoadSource.NONE, refNumber)

    fun getItinerary(itineraryId: Long): io.reactivex.Observable<Itinerary> = fetchItineraryAsync(itineraryId).toObservable()

    fun getById(itineraryId: Long): Itinerary? = find(itineraryId)

    fun getByRefCode(refCode: String): Itinerary? = findByRef(refCode)

    fun deleteById(itineraryId: Long) = removeById(itineraryId)

    /**
     * Null when no itinerary has this id.
     */
    fun getInspirationId(itineraryId: Long): Long? = find(itineraryId)?.inspiration

    fun getByInspirationId(inspirationId: Long): List<Itinerary>

    fun deleteByItinerary(itineraryId: Long) = removeById(itineraryId)
}
