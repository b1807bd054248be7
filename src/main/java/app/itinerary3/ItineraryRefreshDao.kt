/*
 * Declares data access for DbDaily rows tied to an itinerary id: lookups by id and index, by id
 * alone, or by a start and end time range, plus deletion by id. The default methods only delegate,
 * so getDailies and deleteByItinerary behave exactly like findItineraryIds and deleteItinerary.
 */
package app.itinerary3

import io.reactivex.Single
import app.db.entity.DbDaily
import app.db.entity.DbDailyWithAsset
import app.db.entity.Itinerary

interface ItineraryRefreshDao : BaseDao2<DbDaily> {
  fun findRefreshInfo(id: Long, index: Int): DbDaily?

  fun findItineraryIds(id: Long): List<DbDaily>

  fun deleteItinerary(id: Long)

  fun findItinerariesInRange(startTime: Long, endTime: Long): List<DbDaily>

  fun findItineraries(id: Long): List<DbDailyWithAsset>

  /**
   * This delegates to findItineraries, and the lookup happens only inside the lambda passed to
   * Single.fromCallable.
   */
  fun findItineraryAsync(id: Long): Single<List<DbDailyWithAsset>> = Single.fromCallable { findItineraries(id) }

    fun getDailies(itineraryId: Long): List<DbDaily> = findItineraryIds(itineraryId)

    fun deleteByItinerary(itineraryId: Long) = deleteItinerary(itineraryId)
}
