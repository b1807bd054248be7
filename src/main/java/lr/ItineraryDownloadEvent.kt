package lr

/**
 * Posted when an itinerary's download has ended, successfully or not.
 */
data class ItineraryDownloadEvent(val itineraryId: Long, val isSuccess: Boolean)
