/*
 * Writes the POIs, tracks and routes of an itinerary response into the database and removes the
 * ones that are no longer used. syncItinerary streams the top-level responses through savePoi.
 * buildItineraryObservable first cleans out POIs that are missing from the response, then updates
 * or saves each POI. Both write itinerary links last. savePoi recurses into nested POIs, and
 * updateExistingPoi replaces waypoints and prunes nested children that have dropped out. Deletions
 * are guarded by isPoiUnused or canDeletePoi, which check itinerary links and TrackPoi nesting, so
 * a POI shared elsewhere keeps its row.
 */
package app.sync

import app.map.model.PoiItinerary
import app.map.model.PoiItinerary.Type as ButtonItem
import app.map.model.DbPointOfInterest
import app.map.model.TrackPoi
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.POIResponse

class PoiObservables(
    private val database: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils
) {

    /**
     * The chain runs only on subscription and emits one list of all top-level responses after
     * every savePoi call has finished and the links are saved. Unlike buildItineraryObservable, it
     * does not remove POIs that are absent from the response.
     */
    fun syncItinerary(itineraryId: Long, itineraryResponse: ItineraryResponse): Observable<List<POIResponse>> {
        /** This function line is a superposition of all the different types of button type observables
         ** [ButtonItem.POI], [ButtonItem.ROUTE] and [ButtonItem.TRACK]
         ** in an hierarchy by the keys defined into the [Pair]
         **/
        val poiPairObservable =
            itineraryResponse.pointsOfInterests.toObservable().map { Pair(it, ButtonItem.POI) }
        // tracks and routes may be null and become empty streams through orEmpty, while
        // pointsOfInterests is used as it is.
        val trackPairObservable =
            itineraryResponse.tracks.orEmpty().toObservable().map { Pair(it, ButtonItem.TRACK) }
        val routesPairObservable =
            itineraryResponse.routes.orEmpty().toObservable().map { Pair(it, ButtonItem.ROUTE) }
        return Observable.merge(poiPairObservable, trackPairObservable, routesPairObservable)
            /**
             * Each POI inside the stream is going to be stored with a recursive function.
             * EXAMPLE:
             *  * POI 1
             * |       * POI 2
             * |       |
             * |       |       * POI 3
             * |       |       |
             * |_______|_______|________
            **/
            .doOnNext { item: Pair<POIResponse, ButtonItem> ->
                savePoi(itineraryId, item.first, item.second)
            }
            .map { it.first }
            .toList()
            .doOnSuccess {
                /** assurance of the control flow after stored all the POIs information
                 * to finish all the rest of the information contained in the itineraryResponse
                 */
                itineraryResponse.saveItineraryLinks()
            }
            .toObservable()
    }

    // Stores a new POI with its asset, waypoints and nested POIs, or updates it when it is already stored.
    fun savePoi(
        itineraryId: Long,
        newPoi: POIResponse,
        type: ButtonItem
    ) {
        /** POI WITH TYPE DIFFERENT TO [ButtonItem.NESTED_POI] WILL BE SAVED AS:
        ** [ItineraryId] x [PoiId] x [ButtonType]
        */
        if (type != ButtonItem.NESTED_POI) {
            // A top-level POI gets its itinerary link even when its row already exists; nested
            // POIs are reachable only through TrackPoi links.
            database.poiItineraryDao().insert(PoiItinerary(itineraryId, newPoi.id, type))
        }
        /**
        * Compare with the POI which is already stored in the database
        */
        if (database.poiDao().getPoi(newPoi.id) != null) {
            updateExistingPoi(newPoi, itineraryId)
        } else {
            newPoi.node?.file?.let {
                assetsUtils.storeAsset(it)
            }
            /** The POI is not stored in the database yet,
            ** so save all of its information
            */
            database.poiDao().insert(newPoi.poiToEntity())
            // Waypoints are inserted one by one only for a new POI; for an existing POI,
            // updateExistingPoi replaces the whole set.
            newPoi.waypoints?.let { waypoints ->
                for (item in waypoints) {
                    database.waypointDao().insert(item.waypointToEntity(newPoi.id))
                }
            }
            // Recursing with NESTED_POI means a chain POI 1 → POI 2 → POI 3 yields one
            // PoiItinerary row, for POI 1, and the TrackPoi links 1→2 and 2→3.
            newPoi.pois?.let {
                /**
                 * The link to a nested POI is only inserted when it is missing.
                 */
                it.forEach { nestedPoi ->
                    savePoi(itineraryId, nestedPoi, ButtonItem.NESTED_POI)
                    if (database.trackPoiDao().getLink(newPoi.id, nestedPoi.id) == null)
                        database.trackPoiDao().insert(TrackPoi(newPoi.id, nestedPoi.id))
                }
            }
        }
    }

    /**
     * First the waypoints are replaced with the response's list, which is empty when waypoints is
     * null. Next the stale children are pruned, and each listed child is updated recursively or
     * saved as new. Finally the POI's own asset and row are passed to storeAsset and insert with
     * the current fields. No PoiItinerary row is added here.
     */
    private fun updateExistingPoi(response: POIResponse, itineraryId: Long) {
        database.waypointDao().replaceWaypoints(
            response.id,
            response.waypoints?.map { it.waypointToEntity(response.id) }.orEmpty()
        )

        // Example: stored children {2, 3} and response children {3, 4} make 2 the only orphan; it
        // is unlinked and is deleted only if canDeletePoi allows it.
        removeOrphanedPois(response, itineraryId)

        response.pois?.forEach {
            if (database.poiDao().getPoi(it.id) != null) {
                updateExistingPoi(it, itineraryId)

                val trackPoi = database.trackPoiDao().getLink(response.id, it.id)
                if (trackPoi == null)
                    database.trackPoiDao().insert(TrackPoi(response.id, it.id))
            } else {
                // A child missing from the POI table takes savePoi's new-POI path, which does not
                // link it to this parent, so the link is inserted right after without a lookup.
                savePoi(itineraryId, it, ButtonItem.NESTED_POI)
                database.trackPoiDao().insert(TrackPoi(response.id, it.id))
            }
        }

        response.node?.file?.let {
            assetsUtils.storeAsset(it)
        }
        database.poiDao().insert(response.poiToEntity())
    }

    fun removeOrphanedPois(
        track: POIResponse,
        itineraryId: Long
    ) {
        // A nested POI absent from the response is always unlinked from this parent, but its row
        // is deleted only when canDeletePoi passes. A null pois list counts as empty, so every
        // stored child becomes an orphan.
        database.trackPoiDao().getNestedPois(track.id)
            .filter { existingPoi ->
                track.pois.orEmpty().none { it.id == existingPoi.id }
            }
            .forEach { orphanPoi ->
                if (canDeletePoi(orphanPoi.id, track.id, itineraryId)) {
                    database.poiDao().delete(orphanPoi)
                }
                database.trackPoiDao().unlink(track.id, orphanPoi.id)
            }
    }

    /**
     * Runs cleanupPoi for each POI linked to the itinerary whose id is absent from jsonPoiList; an
     * empty list cleans up all of them.
     */
    fun savePoiList(
        itineraryId: Long,
        jsonPoiList: List<POIResponse>
    ) {
        findMissingPois(itineraryId, jsonPoiList)
            .forEach { cleanupPoi(it, itineraryId) }
    }

    /**
     * Deletes the POI and its waypoints, then visits its direct children; each child is unlinked,
     * and its row is deleted only when canDeletePoi passes.
     */
    fun deletePoiTree(poi: DbPointOfInterest, itineraryId: Long) {
        database.poiDao().delete(poi)
        database.waypointDao().deleteForPoi(poi.id)
        for (childPoi in database.trackPoiDao().getNestedPois(poi.id)) {
            unlinkChildPoi(childPoi, poi, itineraryId)
        }
    }

    /**
     * Matches by id only: stored links {1, 2, 5} against response ids {1, 5} return the stored POI
     * 2.
     */
    fun findMissingPois(
        itineraryId: Long,
        poisFromResponse: List<POIResponse>,
    ) = database.poiItineraryDao().getPoisForItinerary(itineraryId)
        .filterNot { poi ->
            poisFromResponse.any { it.id == poi.id }
        }

    /**
     * True only when no other itinerary links the POI and no TrackPoi link makes it nested
     * anywhere.
     */
    private fun isPoiUnused(poiId: Long, itineraryId: Long) =
        !database.poiItineraryDao().isInOtherItinerary(poiId, itineraryId) &&
                !database.trackPoiDao().isNested(poiId)

    /**
     * All three must hold: no itinerary links the orphan, no parent other than newPoiId nests it,
     * and it is not nested under newPoiId in another itinerary.
     */
    private fun canDeletePoi(
        orphanPoiId: Long,
        newPoiId: Long,
        itineraryId: Long,
    ) = !database.poiItineraryDao().isInAnyItinerary(orphanPoiId) &&
            !database.trackPoiDao().hasOtherParent(orphanPoiId, newPoiId) &&
            !database.trackPoiDao().isNestedInOtherItinerary(
                orphanPoiId,
                newPoiId,
                itineraryId
            )

    private fun unlinkChildPoi(child: DbPointOfInterest, parent: DbPointOfInterest, itineraryId: Long) {
        if (canDeletePoi(child.id, parent.id, itineraryId)) database.poiDao().delete(child)

        database.trackPoiDao().unlink(parent.id, child.id)
    }

    fun buildItineraryObservable(
        itineraryId: Long,
        itineraryResponse: ItineraryResponse,
    ): Observable<Unit> {
        // fromCallable runs the whole sync on the subscribing thread, emits Unit once, and
        // delivers any thrown exception as onError.
        return Observable.fromCallable { syncItineraryContents(itineraryResponse, itineraryId) }
    }

    private fun syncItineraryContents(
        itinerary: ItineraryResponse,
        itineraryId: Long,
    ) {
        val poiPairList = itinerary.pointsOfInterests to ButtonItem.POI
        val tracksPairList = itinerary.tracks.orEmpty() to ButtonItem.TRACK
        val routesPairList = itinerary.routes.orEmpty() to ButtonItem.ROUTE

        val allGroups = listOf(
            poiPairList,
            tracksPairList,
            routesPairList
        )

        // The cleanup runs first, so POIs dropped from the response lose their itinerary link
        // before the existing list is read below.
        savePoiList(itineraryId, allGroups.flatMap { it.first })

        // Read after the cleanup, this list holds only POIs that are still in the response, and it
        // decides between update and save for each item.
        val allExistingPois: List<DbPointOfInterest> =
            database.poiItineraryDao().getPoisForItinerary(itineraryId)

        allGroups.forEach { (items, buttonItem) ->
            items.forEach { poi ->
                val existing = allExistingPois.firstOrNull { it.id == poi.id }

                if (existing != null) {
                    updateExistingPoi(poi, itineraryId)
                } else {
                    savePoi(itineraryId, poi, buttonItem)
                }
            }
        }

        // Links are written last, after every POI row exists; the POI group gets no indexed link
        // here.
        itinerary.saveItineraryLinks()
    }

    /**
     * Uses the response's own id rather than an itineraryId argument. The list index is the fourth
     * argument, so tracks [A, B] give (id, A, TRACK, 0) and (id, B, TRACK, 1).
     */
    private fun ItineraryResponse.saveItineraryLinks() {
        tracks?.forEachIndexed { index, it ->
            database.poiItineraryDao().insert(
                PoiItinerary(
                    this.id,
                    it.id,
                    ButtonItem.TRACK,
                    index
                )
            )
        }
        routes?.forEachIndexed { index, it ->
            database.poiItineraryDao().insert(PoiItinerary(this.id, it.id, ButtonItem.ROUTE, index))
        }
    }

    /**
     * The unused check runs while this itinerary's link still exists, which is why isPoiUnused
     * asks only about other itineraries; the link is removed afterwards in either case.
     */
    fun cleanupPoi(poi: DbPointOfInterest, itineraryId: Long) {
        if (isPoiUnused(poi.id, itineraryId)) {
            deletePoiTree(poi, itineraryId)
        }
        database.poiItineraryDao().removeFromItinerary(poi.id, itineraryId)
    }
}
