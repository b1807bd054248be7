package app.sync

import io.reactivex.Completable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse

/**
 * The day-by-day entries of an itinerary (daily table).
 */
class DailyRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils
) {

    /**
     * Replaces the itinerary's days with [daily], in the server's order.
     */
    fun saveDailyEntries(itineraryId: Long, daily: List<DailyResponse>): Completable = Completable.fromAction {
        val dailyDao = galsatiaDatabase.dailyDao()
        dailyDao.deleteItinerary(itineraryId)
        daily.forEachIndexed { index, response ->
            response.photoNode?.file?.let { assetsUtils.storeAsset(it) }
            dailyDao.insert(response.dailyToEntity(index, itineraryId))
        }
    }
}
