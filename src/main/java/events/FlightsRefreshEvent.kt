package events

/**
 * Posted when a flights refresh has finished, for the itinerary it refreshed and whether it succeeded.
 */
class FlightsRefreshEvent(val itineraryId: Long = -1L, val success: Boolean = false) {
    val isSuccessful: Boolean get() = success
}
