package app.itinerary3

import io.reactivex.Single
import app.db.entity.DbDaily
import app.db.entity.Itinerary

interface ItineraryRefreshDao : BaseDao2 {
  fun findRefreshInfo(id: Long, index: Int): DbDaily?

  fun findItineraryIds(id: Long): List<Long>

  fun deleteItinerary(id: Long)

  fun findItinerariesInRange(startTime: Long, endTime: Long): List<Itinerary>

  fun findItineraries(id: Long): List<Itinerary>

  /**
   * This delegates to findItineraries, and the lookup happens only inside the lambda passed to
   * Single.fromCallable.
   */
  fun findItineraryAsync(id: Long): Single<List<Itinerary>> = Single.fromCallable { findItineraries(id) }
}
