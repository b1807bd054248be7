/*
 * Reads itineraries and their nested children from the Galsatia database and turns them into
 * carousel entries. collectItineraries builds child lists by pairing location rows with
 * nested-itinerary records and resolving those records to itineraries. loadWithSiblings builds a
 * parent-plus-children list, and observeRelatedItineraries feeds that list through Rx lookups of
 * logo and background media. The methods that return plain values query the DAOs directly on the
 * calling thread.
 */
package app.util

import app.db.entity.DbLocation
import app.db.entity.Itinerary
import app.itinerary.carousel.CarouselItinerary
import app.itinerary3.CurrentItineraryData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class ItineraryRepository(
    private val galsatiaDatabase: GalsatiaDatabase
) {

    fun getItineraryNameById(id: Long): String? =
        galsatiaDatabase.authItineraryDao().getById(id)?.friendlyName

    fun getItineraries(parentId: Long, limit: Int? = null): List<Itinerary> {
        val locations = galsatiaDatabase.locationDao().getAllByParent(parentId)
        return collectItineraries(locations, parentId, limit)
    }

    /**
     * Each emission treats all locations as belonging to the first location's itineraryId, and an
     * empty table emits an empty list.
     */
    fun observeItineraries(limit: Int?): Flow<List<CurrentItineraryData>> =
        galsatiaDatabase.locationDao().observeAll()
            .map { locations ->
                if (locations.isNotEmpty()) {
                    val first = locations.first()
                    collectItineraries(locations, first.itineraryId, limit)
                        .map { CurrentItineraryData(itinerary = it) }
                } else {
                    emptyList()
                }
            }

    /**
     * The id is a nested-itinerary record id; the result is null if either that record or its
     * target itinerary is missing.
     */
    fun findItineraryById(id: Long): Itinerary? =
        galsatiaDatabase.nestedItineraryDao().findById(id)?.let { nested ->
            galsatiaDatabase.itineraryDao().findById(nested.itineraryId)
        }

    fun loadWithSiblings(current: Itinerary): Single<List<Pair<Itinerary,String?>>> {
        // A nesting configuration means the current itinerary is a child: the result is its
        // parent's children with null names, followed by the parent with its name, or an empty
        // list if the parent is not found.
        val parentId = current.currentNestingConfiguration?.toLong()
        if (parentId != null) {
            return Single.just(
                findItineraryById(parentId)?.let { parent ->
                    val name = getItineraryNameById(parent.id)
                    val siblings = getItineraries(parent.id).toList()
                        .map { it to null }

                    siblings + Pair(parent, name)
                } ?: emptyList()
            )
        } else {
            // Otherwise the current itinerary is treated as the parent and placed after its
            // children; with no children the result is empty, so a lone itinerary yields no
            // carousel.
            val siblings = getItineraries(current.id)

            val name = getItineraryNameById(current.id)
            return Single.just(
                if (siblings.isNotEmpty()) {
                    siblings.toList().map { it to null } + Pair(current, name)
                } else {
                    emptyList()
                }
            )
        }
    }

    fun observeRelatedItineraries(currentItinerary: Itinerary): Single<List<CarouselItinerary>> {
        return loadWithSiblings(currentItinerary)
            .flatMap { fetchForItineraries(it) }
    }


    /**
     * flatMap merges the per-item streams, so the list order follows completion order when the
     * media lookups finish asynchronously, and one failed lookup fails the whole list.
     */
    private fun fetchForItineraries(itineraries: List<Pair<Itinerary, String?>>): Single<List<CarouselItinerary>> {
        return Observable.fromIterable(itineraries)
            .flatMap { buildItineraryEntry(it) }
            .toList()
    }

    /**
     * Both the logo and the background must emit before an entry is built; a missing media value
     * gives a null path.
     */
    private fun buildItineraryEntry(pair: Pair<Itinerary, String?>): Observable<CarouselItinerary> {
        return Singles.zip(
            galsatiaDatabase.mediaDao().getLogo(pair.first.id),
            galsatiaDatabase.mediaDao().getBackground(pair.first.id)
        ) { logo, background ->
            CarouselItinerary(
                itinerary = pair.first,
                friendlyName = pair.second,
                logoPath = logo.value?.path,
                backgroundPath = background.value?.path,
                photoDarkening = pair.first.homeScreenPhotoDarkening.toFloat()
            )
        }.toObservable()
    }

    private fun collectItineraries(
        locations: List<DbLocation>,
        parentId: Long,
        limit: Int?
    ): List<Itinerary> {
        // Example: with limit 3 and five locations, three ids are kept; if only two nested records
        // match, the parent's other nested records whose location is not among those ids are
        // appended, and the result is cut back to three.
        val ids = locations.map { it.id }
            .let { if (limit != null) it.take(limit) else it }

        var nested = ids.mapNotNull { galsatiaDatabase.nestedItineraryDao().findById(it) }

        if (limit == null || nested.size < limit) {
            nested = nested + galsatiaDatabase.nestedItineraryDao().findByItineraryId(parentId)
                .filter { it.locationId !in ids }
        }

        // Records whose nestedItineraryId has no itinerary row are dropped, so the result can be
        // shorter than limit.
        return nested
            .let { if (limit != null) it.take(limit) else it }
            .mapNotNull { galsatiaDatabase.itineraryDao().findById(it.nestedItineraryId) }
    }

    fun getParentItinerary(nestingId: Long): Itinerary? = findItineraryById(nestingId)
}
