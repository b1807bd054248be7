/*
 * Stores an itinerary's days in the local database and reads them back. saveDailyEntries clears
 * the itinerary's day documents and days. It then inserts each server day with its list index, its
 * menu buttons and its documents, and stores any attached file through AssetsUtils.
 * observeDailyViewModels sorts the stored days by position and builds a DayItem per day from its
 * location, buttons and documents with their assets. queryDailies returns the DAO's async query
 * for the itinerary as it is.
 */
package app.sync

import app.db.entity.DbDailyDocument
import app.db.entity.DbDailyDocumentWithAsset
import app.db.entity.Itinerary
import app.itinerary.day.DayItem
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse
import galsatia.pgs.com.galsatia.components.network.model.weather.DMWCity
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

/**
 * The day-by-day entries of an itinerary (daily table) and their documents.
 */
class DailyRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils
) {

    /**
     * Replaces the itinerary's days with [daily], in the server's order.
     */
    fun saveDailyEntries(itineraryId: Long, daily: List<DailyResponse>): Completable = Completable.fromAction {
        // Both DAOs are taken once here and used for every row of the transaction below.
        val dailyDao = galsatiaDatabase.dailyDao()
        val documentDao = galsatiaDatabase.dailyDocumentRepository()
        // One transaction covers the deletes and all inserts. If any step throws, Room rolls back
        // to the previous days and the Completable ends in error.
        galsatiaDatabase.runInTransaction(Runnable {
        // Documents are removed before the days that their dailyId points to, then the days
        // themselves.
        documentDao.deleteByItinerary(itineraryId)
        dailyDao.deleteItinerary(itineraryId)
        // The list index is handed to dailyToEntity as the day's ordinal, e.g. 2 for the third
        // response.
        daily.forEachIndexed { index, response ->
            response.photoNode?.file?.let { assetsUtils.storeAsset(it) }
            // A day with a location gets the id findNearestId returns for its coordinates; a day
            // without one passes null.
            val dayLocation = response.locationResponse?.let { galsatiaDatabase.locationDao().findNearestId(itineraryId, it.latitude, it.longitude) }
            // The row id returned by insert is what links this day's menu buttons and documents to
            // it.
            val dailyId = dailyDao.insert(response.dailyToEntity(index, itineraryId, dayLocation))
            // Each button row carries both the itinerary id and the new day id.
            response.menu.forEach { galsatiaDatabase.menuButtonDao().insert(it.menuButtonToEntity(itineraryId, dailyId)) }
            // Each document keeps the server's id. It gets an asset id and a web URL only through
            // its node, so a document without a node stores null for both.
            response.documents.forEach { document ->
                document.node?.file?.let { assetsUtils.storeAsset(it) }
                // The document's file asset is stored first, so pdfAssetId refers to an asset row
                // that already exists.
                documentDao.insert(
                    DbDailyDocument(
                        id = document.id,
                        label = document.name,
                        dailyId = dailyId,
                        pdfAssetId = document.node?.file?.id,
                        webpageUrl = document.node?.remoteUrl
                    )
                )
            }
        }
        })
    }

    /**
     * The itinerary's days in order, each with its image, its menu buttons and its documents.
     */
    fun observeDailyViewModels(itinerary: Itinerary): Single<List<DayItem>> = galsatiaDatabase.dailyDao().findItineraryAsync(itinerary.id).map { dailies ->
        val buttons = galsatiaDatabase.menuButtonDao().getMenuButtons(itinerary.id).orEmpty()
        // Sorting by position restores the saved order. Menu buttons are fetched once for the
        // whole itinerary and split per day by dailyId, while locations, documents and assets are
        // queried per day inside this map.
        dailies.sortedBy { it.daily.position }.map { daily ->
            DayItem(
                itinerary, daily, daily.daily.locationId?.let { galsatiaDatabase.locationDao().getById(it) }, itinerary.clientId, buttons.filter { it.dailyId == daily.daily.id },
                galsatiaDatabase.dailyDocumentRepository().findByDaily(daily.daily.id).map { document ->
                    DbDailyDocumentWithAsset(document, document.pdfAssetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it) })
                }
            ).apply {
                // the day's Weather button opens its place's stored forecast (WeatherItemActivity reads it), so the day names that place when it has one
                forecast = detail?.takeIf { galsatiaDatabase.weatherDao().findByLocationId(it.id) != null }?.let { WeatherForecast(city = DMWCity(name = it.name), list = arrayListOf()) }
            }
        }
    }

    /**
     * The itinerary's days with their images, in their order.
     */
    fun queryDailies(itinerary: app.db.entity.Itinerary, withAssets: Boolean, ordered: Boolean): io.reactivex.Single<List<app.db.entity.DbDailyWithAsset>> =
        galsatiaDatabase.dailyDao().findItineraryAsync(itinerary.id)
}
