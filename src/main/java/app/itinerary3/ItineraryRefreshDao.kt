package app.itinerary3

import bi.u_2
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
   * u_2.p.
   */
  fun findItineraryAsync(id: Long): u_2<List<Itinerary>> = u_2.p { findItineraries(id) }
}
