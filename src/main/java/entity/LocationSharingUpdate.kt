package entity

import app.db.entity.Itinerary

/**
 * A change of an itinerary's location sharing, for the itinerary with [refNumber].
 */
data class LocationSharingUpdate(
    val refNumber: String,
    val mode: Itinerary.ButtonState,
    val interval: Long?,
    val forceRestart: Boolean = false,
)
