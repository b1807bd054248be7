/*
 * Holds an itinerary's reference number, nesting value and refresh state; isRefreshing is derived
 * from refreshState on each read.
 */
package app.itinerary3

import app.db.entity.Itinerary

data class ItineraryRefreshData(
  val refNumber: String,
  val refreshState: Itinerary.RefreshState,
  val nesting: Long?,
) {
  val isRefreshing: Boolean
    get() = refreshState.isRefreshingState()
}
