package app.itinerary.overlay

import app.itinerary3.BaseDao2
import app.map.model.Waypoint

interface ItineraryWaypointDao : BaseDao2<Waypoint> {
  fun deleteWaypoints(itineraryId: Long)

  fun getWaypoints(itineraryId: Long): List<Waypoint>

  /**
   * Deletes first so waypoints missing from the list don't remain. An empty list clears them.
   */
  fun replaceWaypoints(itineraryId: Long, waypoints: List<Waypoint>) {
    deleteWaypoints(itineraryId)
    waypoints.forEach(this::upsert)
  }
}
