/*
 * Stores an itinerary's locations from network responses, replacing any earlier set.
 * importLocations deletes the old location and nesting rows at once, but parseLocations inserts
 * the new rows only when the returned Observable is subscribed. Each row is written through
 * saveLocation, which also records the location's nesting and stores its asset.
 */
package app.sync

import io.reactivex.Observable
import app.db.entity.DbLocation
import app.db.entity.Itinerary
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse

class ItineraryLocationImporter(
    val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryDeletionManager: ItineraryDeletionManager,
    private val assetsUtils: AssetsUtils
) {

    private fun saveLocation(itinerary: Itinerary, locationModel: LocationResponse): DbLocation {
        val dbLocation = toItineraryLocation(locationModel, itinerary.id)
        val locationId = galsatiaDatabase.locationDao().insert(dbLocation)
        // A location that opens another itinerary keeps that nesting under its new id.
        locationModel.nestedItinerary?.let { galsatiaDatabase.nestingDao().insert(it.toEntry(itinerary.id, locationId)) }
        locationModel.node?.file?.let {
            assetsUtils.storeAsset(it)
        }
        // The returned copy carries the id assigned by the insert, because the built row still
        // holds 0.
        return dbLocation.copy(id = locationId)
    }

    private fun toItineraryLocation(
        locationModel: LocationResponse,
        itineraryId: Long
    ) = with(locationModel) {
        // webpageUrl and assetId stay null when the response has no node.
        DbLocation(
            id = 0L,
            name = name,
            latitude = latitude,
            longitude = longitude,
            itineraryId = itineraryId,
            position = position,
            webpageUrl = node?.remoteUrl,
            showInMaps = showInMaps,
            showInWeather = showInWeather,
            availableOffline = availableOffline,
            timezoneName = timezoneName,
            assetId = node?.file?.id
        )
    }

    fun parseLocations(
        itinerary: Itinerary,
        jsonLocations: List<LocationResponse>
    ): Observable<List<DbLocation>> {
        // Locations are saved one by one in input order and emitted as a single list, and an empty
        // input emits an empty list. Each subscription inserts the rows again.
        return Observable.fromIterable(jsonLocations)
            .map { saveLocation(itinerary, it) }
            .toList()
            .toObservable()
    }

    fun importLocations(itinerary: Itinerary, jsonLocations: List<LocationResponse>): Observable<List<DbLocation>> {
        // Existing locations and their nestings are cleared first, so a re-import replaces them instead of
        // duplicating them.
        galsatiaDatabase.locationDao().deleteById(itinerary.id)
        galsatiaDatabase.nestingDao().deleteByItineraryId(itinerary.id)
        return parseLocations(itinerary, jsonLocations)
    }
}
