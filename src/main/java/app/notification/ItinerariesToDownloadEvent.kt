package app.notification

import app.db.entity.DbAuthItinerary

/**
 * The account's itineraries that are not on the device yet, with the message that announces them.
 */
data class ItinerariesToDownloadEvent(val itineraries: List<DbAuthItinerary>, val message: String)
