/*
 * Removes the data stored for one itinerary by calling a delete on each DAO of the database in
 * turn, keyed by the itinerary id. Rows keyed by location or daily ids are cleared by reading
 * those parents first, and the itinerary's POIs go through PoiObservables.cleanupPoi, so a POI row
 * is deleted only when no other itinerary links it and it is not nested.
 */
package app.sync

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class ItineraryCleaner(
    private val database: GalsatiaDatabase,
    private val poiObservables: PoiObservables
) {
    fun deleteItineraryData(itineraryId: Long) {
        database.documentDao().deleteByItinerary(itineraryId)
        database.menuButtonDao().deleteByItinerary(itineraryId)
        database.notificationDao().deleteByItinerary(itineraryId)
        database.contactDao().deleteByItinerary(itineraryId)
        database.flightDao().deleteByItinerary(itineraryId)
        database.galleryDao()
            .deleteByItinerary(itineraryId)
        database.inspirationDao().deleteByItinerary(itineraryId)
        database.newsDao().deleteByItinerary(itineraryId)
        // Feature rows are listed for the itinerary and that list is handed to deleteAll, rather
        // than using a single delete-by-itinerary call.
        database.featureDao().let {
            it.deleteAll(it.listFeatures(itineraryId))
        }
        database.featureLookupDao().let {
            it.deleteAll(it.getFeatures(itineraryId))
        }
        database.weatherDao().deleteByItinerary(itineraryId)
        database.dailyFileDao().deleteByItinerary(itineraryId)

        // Locations are read before their rows are deleted below, because the weather rows are
        // removed by location id and could not be found once the locations are gone.
        val locations =
            database.locationDao().getLocations(itineraryId)

        for (location in locations)
            database.locationWeatherDao().deleteByLocation(location.id)

        database.locationDao().deleteByItinerary(itineraryId)

        val dailyList =
            database.dailyDao().getDailies(itineraryId)

        // Same ordering as for locations: the daily ids are collected before the dailies are
        // deleted, so their files and events can still be removed per daily.
        for (daily in dailyList) {
            database.dailyFileDao().deleteByDaily(daily.id)
            database.dailyEventDao().deleteByDaily(daily.id)
        }
        database.dailyDao().deleteByItinerary(itineraryId)
        database.brochureDao().deleteByItinerary(itineraryId)
        database.mapDao()
            .deleteByItinerary(itineraryId)
        val pois =
            database
                .poiItineraryDao()
                .getPoisForItinerary(itineraryId)
        // cleanupPoi removes this itinerary's link for every POI, but deletes the POI tree only
        // for POIs that no other itinerary links and that are not nested.
        pois.forEach { poiObservables.cleanupPoi(it, itineraryId) }
        database.documentRepository()
            .deleteByItinerary(itineraryId)
        database.passcodeDao().deleteByItinerary(itineraryId)
        database.itineraryLinkDao().deleteByItinerary(itineraryId)
    }
}
