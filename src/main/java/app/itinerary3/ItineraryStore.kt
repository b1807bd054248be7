package app.itinerary3

import android.database.SQLException
import app.db.entity.Itinerary
import app.logging.AppLogger
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import bi.h_2
import bi.u_2
import bi.v_2
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import wm.g_2

interface ItineraryStore : BaseDao2<Itinerary> {
    fun exists(itineraryId: Long): Boolean
    fun getAll(): List<Itinerary>
    fun observeAll(userId: Long): g_2<List<Itinerary>>
    fun link(itineraryId: Long, parentItineraryId: Long)
    fun idOf(itineraryId: Long): Long?
    fun reassignLocation(itineraryId: Long, newLocationId: Long)
    fun updateDetails(serverId: String, name: String, dates: String)
    fun markUpdated(source: Itinerary.LoadSource, itineraryId: Long)
    fun clear()
    fun findAllByIds(referenceNumbers: List<Long>): List<Itinerary>
    fun observeById(id: Long): g_2<Itinerary?>
    fun markUpdatedByReference(source: Itinerary.LoadSource, referenceNumber: String)
    fun count(): Int
    fun observeAllItineraries(): g_2<List<Itinerary>>
    fun findAllForLocation(locationId: Long): List<Itinerary>
    fun findByReferenceNumber(referenceNumber: String): Itinerary?
    fun removeById(itineraryId: Long)
    fun find(itineraryId: Long): Itinerary?
    suspend fun upsert(): Any?
    fun findByRef(refNumber: String): Itinerary?
    fun updateValue(itineraryId: Long, value: String)

    /**
     * Picks update when find already returns a row for this id, otherwise insert; the result is
     * whatever that call returns.
     */
    fun saveOrUpdate(itinerary: Itinerary): Any? = if (find(itinerary.id) != null) update(itinerary) else insert(itinerary)
    fun fetchItineraryAsync(itineraryId: Long): u_2<Itinerary> = u_2.p {
        // The lookup runs before the -1 check, so the placeholder id still triggers a find but
        // always ends in FirstLoginException.
        val itinerary = find(itineraryId)
        // -1 stands for the placeholder id used before the first login
        if (itineraryId == -1L) throw ItineraryHolder.FirstLoginException
        itinerary ?: throw Exception("Couldn't find Itinerary [${itineraryId}]")
    }
    fun fetchTimelineAsync(itineraryId: Long): u_2<Holder> = u_2.p { StateHolderFactory.create(find(itineraryId)) }
    fun findByReferenceAsync(referenceNumber: String): u_2<Itinerary> {
        return u_2.d (fun(emitter: v_2<Itinerary>) {
            try {
                val itinerary = findByReferenceNumber(referenceNumber)
                    // A missing reference goes to emitter.e as an Exception naming it; only
                    // SQLException is caught, logged and wrapped in IllegalStateException.
                    if (itinerary != null) emitter.b(itinerary) else emitter.e(
                        Exception("Couldn't find Itinerary [${referenceNumber}]")
                    )
                } catch (e: SQLException) {
                AppLogger.e(e)
                emitter.e(IllegalStateException(e))
                }
            }
        )
    }
    /**
     * Ids with no row are absent from the map; with duplicate ids associate keeps the last.
     * Example: title Rome, reference R1 gives "Rome R1".
     */
    fun fetchMapAsync(itineraryIds: List<Long>): h_2<Map<Long, String>> {
        return h_2.j {
            val itineraries = findAllByIds(itineraryIds)
            itineraries.associate { itinerary -> itinerary.id to "${itinerary.title} ${itinerary.referenceNumber}" }
        }
    }
    fun markInBackground(itineraryId: Long) = markUpdated(Itinerary.LoadSource.BACKGROUND, itineraryId)
    fun markInForeground(itineraryId: Long) = markUpdated(Itinerary.LoadSource.FOREGROUND, itineraryId)
    fun resetSource(itineraryId: Long) = markUpdated(Itinerary.LoadSource.NONE, itineraryId)
    fun resetSourceByReference(refNumber: String) = markUpdatedByReference(Itinerary.LoadSource.NONE, refNumber)

}
