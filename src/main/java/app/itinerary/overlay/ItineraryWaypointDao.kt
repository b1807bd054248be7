/*
 * Declares per-itinerary waypoint access on top of BaseDao2, where replaceWaypoints deletes an
 * itinerary's waypoints first and then upserts each given one in list order.
 */
package app.itinerary.overlay

import app.itinerary3.BaseDao2
import app.map.model.DbWaypoint

interface ItineraryWaypointDao : BaseDao2<DbWaypoint> {
  fun deleteWaypoints(itineraryId: Long)

  fun getWaypoints(itineraryId: Long): List<DbWaypoint>

  fun replaceWaypoints(itineraryId: Long, waypoints: List<DbWaypoint>) {
    deleteWaypoints(itineraryId)
    waypoints.forEach(this::upsert)
  }

  fun deleteForPoi(poiId: Long) = deleteWaypoints(poiId)
}
