/*
 * Writes one itinerary response into local storage by fanning it out to sources for icons, menu,
 * clients, locations, points of interest, documents, dailies, notifications, flight alerts, screen
 * labels, directory-like items, operator info, features, map overlays and nested itineraries.
 * updateItinerary zips these sources for an itinerary that already exists and records a sync time
 * when flight alerts come back non-empty. saveItinerary only returns its list and leaves combining
 * and subscribing to the caller. Both paths choose base map overlays through selectBaseOverlays
 * and store each overlay through insertOverlay.
 */
package app.sync

import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.itinerary.task.ItineraryTaskManager
import app.db.entity.DbDocument
import app.db.entity.Itinerary
import app.db.entity.DbScreenLabel
import logging.Logger
import app.itinerary3.ItineraryStore
import app.itinerary5.ItineraryDataRepository
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.itinerary.rx.observables.ItineraryIconsLoader

/**
 * Each constructor value is a collaborator that supplies one or more sources. The class keeps no
 * state of its own between calls.
 */
class ItinerarySyncer(
    val database: GalsatiaDatabase,
    val clientObservables: ItinerarySync,
    val locationObservables: ItineraryLocationImporter,
    val poiObservables: PoiObservables,
    val documentObservables: DocumentSyncTasks,
    val dailyObservables: DailyRepository,
    val notificationObservables: NotificationSync,
    val flightsObservables: FlightAlertSync,
    val directoriesRepository: ItineraryDataRepository,
    val assetsObservables: ItineraryIconsLoader,
    val assetsUtils: AssetsUtils,
    val serviceStarter: WorkScheduler,
    val downloadTaskManager: ItineraryTaskManager,
    val galsatiaLogger: Logger
) {

    /**
     * Observable.zip runs the combiner once, after each source has emitted its first item. If any
     * source fails, the result fails. If any source completes without an item, the combiner never
     * runs. The list is built at call time, so work started eagerly, such as startTask in
     * saveItems, happens even if nothing subscribes.
     */
    fun updateItinerary(dbItinerary: Itinerary, updatedItinerary: Itinerary, itineraryResponse: ItineraryResponse): Observable<Unit> {
        val allOverlays = itineraryResponse.mapOverlays
        // Computed once and passed to replaceOverlaysObservable, so any stored overlay for this
        // itinerary whose uuid is not among the chosen base overlays gets deleted.
        val backgroundOverlays = selectBaseOverlays(allOverlays)
        // toSingleDefault(Unit) gives the daily entries an item, because zip needs one from every
        // source. Order in this list matters: the combiner reads the flight alert result by index
        // 10, so adding or moving earlier entries shifts it.
        return Observable.zip(
            listOf(
                assetsObservables.syncItineraryIcons(dbItinerary, itineraryResponse),
                database.menuButtonDao().replaceMenuButtons(updatedItinerary.id, itineraryResponse.menu?.toMutableList()).toObservable(),
                clientObservables.syncItinerary(itineraryResponse.clients, updatedItinerary).toObservable(),
                locationObservables.importLocations(updatedItinerary, itineraryResponse.locationsResponse),
                poiObservables.syncItinerary(updatedItinerary.id, itineraryResponse),
                documentObservables.syncDocuments(updatedItinerary.id, itineraryResponse.destinationDocuments, DbDocument.Category.DESTINATION).toObservable(),
                documentObservables.syncDocuments(updatedItinerary.id, itineraryResponse.travelDocuments, DbDocument.Category.TRAVEL).toObservable(),
                dailyObservables.saveDailyEntries(updatedItinerary.id, itineraryResponse.dailies).toSingleDefault(Unit).toObservable(),
                Observable.fromCallable { serviceStarter.start(updatedItinerary.id, null) },
                notificationObservables.replaceNotificationsAsync(itineraryResponse.notifications, updatedItinerary).toObservable(),
                flightsObservables.syncFlightAlertsAndNotify(updatedItinerary.id, itineraryResponse.flightAlerts).toObservable(),
                database.screenLabelDao().insertAllAndGetIds(buildScreenLabels(itineraryResponse, updatedItinerary.id)).toObservable(),

                // directories
                saveItems(
                    items = itineraryResponse.directories,
                    type = "directory",
                    task = "directory",
                    itineraryId = updatedItinerary.id
                ),
                // vouchers
                saveItems(
                    items = itineraryResponse.vouchers,
                    type = "voucher",
                    task = "vouchers",
                    itineraryId = updatedItinerary.id
                ),
                // activities
                saveItems(
                    items = itineraryResponse.dailyActivities,
                    type = "dailyactivity",
                    task = "activities",
                    itineraryId = updatedItinerary.id
                ),

                database.operatorInfoSync().updateOperatorInfoAsync(itineraryResponse.operatorInfo, updatedItinerary.id).toObservable(),
                database.featureDao().replaceFeatures(updatedItinerary.id, itineraryResponse.features),

                replaceOverlaysObservable(backgroundOverlays, updatedItinerary.id),
                fetchNestedItineraries(itineraryResponse)
            )
        ) { results ->
            // the sync time is refreshed only when the flights update (index 10) returned a non-empty list
            val flights = results[10] as? List<*>
            // A null result, or one that is not a List, also leaves the time unchanged.
            if (flights != null && flights.isNotEmpty()) {
                database.itineraryDao().updateLastSync(dbItinerary.id, System.currentTimeMillis())
            }
        }
    }


    /**
     * First-time store of an itinerary. It uses the insert variants and skips the worker start done in
     * updateItinerary.
     */
    fun saveItinerary(
        itinerary: Itinerary,
        itineraryResponse: ItineraryResponse
    ): List<ObservableSource<*>> =
        listOf(
            assetsObservables.prepareItineraryIcons(itinerary, itineraryResponse),
            database.menuButtonDao().insertMenuButtons(itinerary.id, itineraryResponse.menu?.toMutableList()).toObservable(),
            clientObservables.syncItinerary(itineraryResponse.clients, itinerary).toObservable(),
            locationObservables.parseLocations(itinerary, itineraryResponse.locationsResponse),
            poiObservables.buildItineraryObservable(itinerary.id, itineraryResponse),
            documentObservables.syncDocuments(itinerary.id, itineraryResponse.destinationDocuments, DbDocument.Category.DESTINATION).toObservable(),
            documentObservables.syncDocuments(itinerary.id, itineraryResponse.travelDocuments, DbDocument.Category.TRAVEL).toObservable(),
            dailyObservables.saveDailyEntries(itinerary.id, itineraryResponse.dailies).toObservable(),
            notificationObservables.saveNotificationsAsync(itineraryResponse.notifications, itinerary).toObservable(),
            flightsObservables.refreshFlightAlerts(itinerary.id, itineraryResponse.flightAlerts).toObservable(),

            database.screenLabelDao().insertAllAndGetIds(buildScreenLabels(itineraryResponse, itinerary.id)).toObservable(),

            // directories
            directoriesRepository.saveDirectories(itineraryResponse.directories, itinerary.id, "directory"),
            // vouchers
            directoriesRepository.saveDirectories(itineraryResponse.vouchers, itinerary.id, "voucher"),
            // activities
            directoriesRepository.saveDirectories(itineraryResponse.dailyActivities, itinerary.id, "dailyactivity"),
            database.operatorInfoSync().insertOperatorInfoAsync(itineraryResponse.operatorInfo, itinerary.id).toObservable(),

            database.featureDao().replaceFeatures(itinerary.id, itineraryResponse.features),
            insertOverlaysObservable(itineraryResponse, itinerary.id),
            fetchNestedItineraries(itineraryResponse)
        )

    /**
     * The itineraries that the response's locations open and that are not stored yet are fetched by their
     * reference, each by an itinerary refresh.
     */
    private fun fetchNestedItineraries(itineraryResponse: ItineraryResponse): Observable<Unit> = Observable.fromCallable {
        // Runs on subscription and does one findById lookup for each location that has a nested
        // itinerary. For an unstored one it does one scheduler start, keyed by operator code and
        // reference joined by a dash: operator AB with reference 123 gives AB-123. Duplicates are
        // not removed, so two locations that open the same unstored itinerary start it twice. The
        // block returns Unit, which gives fromCallable its item.
        itineraryResponse.locationsResponse.mapNotNull { it.nestedItinerary }
            .filter { database.itineraryDao().findById(it.nestedItineraryId) == null }
            .forEach { serviceStarter.start("ITINERARY_REF_NUMBER_KEY" to "${it.operatorCode}-${it.referenceCode}") }
    }

    /**
     * Each response label becomes one row tied to itineraryId. An empty screenLabels list produces
     * an empty list to insert.
     */
    private fun buildScreenLabels(itineraryResponse: ItineraryResponse, itineraryId: Long): List<DbScreenLabel> =
        itineraryResponse.screenLabels.map { DbScreenLabel(itineraryId, it.screen, it.label) }


    /**
     * The download task starts as soon as this is called, right after the items are handed to the
     * repository, not when the returned source is subscribed.
     */
    private fun saveItems(items: List<Any>, type: String, task: String, itineraryId: Long): ObservableSource<*> {
        val result = directoriesRepository.saveDirectories(items, itineraryId, type)
        downloadTaskManager.startTask(itineraryId, task)
        return result
    }


    /**
     * Used on first store. It picks the base overlays itself and only inserts; unlike
     * replaceOverlaysObservable, it deletes nothing.
     */
    fun insertOverlaysObservable(itineraryResponse: ItineraryResponse, itineraryId: Long) = Observable.fromCallable {
        val backgroundOverlays = selectBaseOverlays(itineraryResponse.mapOverlays)
        backgroundOverlays.forEach {
            insertOverlay(it, itineraryId)
        }
    }

    /**
     * Expects overlays already narrowed by selectBaseOverlays. Example: with A and B stored and B
     * and C given, A is deleted, then B and C go through insertOverlay. An empty list deletes
     * every stored overlay for the itinerary.
     */
    fun replaceOverlaysObservable(
        overlays: List<MapOverlayResponse>,
        itineraryId: Long
    ) = Observable.fromCallable {
        val actualOverlays = database.mapOverlayDao().getOverlaysForItinerary(itineraryId)
        val overlaysToRemove = actualOverlays.filter { actual ->
            overlays.none { new -> new.uuid == actual.mapOverlay.uuid }
        }
        overlaysToRemove.forEach {
            database.mapOverlayDao().delete(it.mapOverlay)
        }
        // Every given overlay is passed on, including ones already stored under the same uuid.
        overlays.forEach {
            insertOverlay(it, itineraryId)
        }
    }

    /**
     * Stores one overlay, asset first and then its row. An overlay without a file is logged and
     * skipped, so toMapOverlay never reaches its non-null assertion.
     */
    private fun insertOverlay(background: MapOverlayResponse, itineraryId: Long) {
        val overlayFile = background.fileNode.file
        if (overlayFile == null) {
            galsatiaLogger.logException(Exception("Map overlay file is null for: $background"))
            return
        }

        // The asset id of the overlay already stored under this uuid, or null when there is none,
        // is handed to storeAsset together with the new file.
        val file =
            database.mapOverlayDao().getOverlay(itineraryId, background.uuid)?.asset?.id
        assetsUtils.storeAsset(overlayFile, file)
        database.mapOverlayDao().insert(background.toMapOverlay(itineraryId))
    }

    /**
     * When an ALL overlay is present, it is the only one returned. Otherwise the result is the
     * first ROAD and the first SATELLITE, each left out when absent. Examples: ROAD r1, SATELLITE
     * s1, ROAD r2 gives r1 and s1; ROAD r1 followed by ALL a1 gives a1; an empty list gives an
     * empty list.
     */
    private fun selectBaseOverlays(overlays: List<MapOverlayResponse>): List<MapOverlayResponse> {
        val all = overlays.firstOrNull { it.type == MapOverlayTypeResponse.ALL }
        if (all != null) {
            return listOf(all)
        }

        return listOfNotNull(
            overlays.firstOrNull { it.type == MapOverlayTypeResponse.ROAD },
            overlays.firstOrNull { it.type == MapOverlayTypeResponse.SATELLITE }
        )
    }
}

/**
 * Writes the time into flightsUpdateDate through copy and update. An id with no stored itinerary
 * does nothing.
 */
private fun ItineraryStore.updateLastSync(itineraryId: Long, time: Long) {
    find(itineraryId)?.let { update(it.copy(flightsUpdateDate = time)) }
}
