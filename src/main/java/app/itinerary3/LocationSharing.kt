package app.itinerary3

import app.db.entity.Itinerary

/**
 * An itinerary's location sharing: its mode, its interval, and the end of the trip, when the
 * sharing ends.
 */
data class LocationSharing(
    val mode: Itinerary.ButtonState,
    val interval: Long?,
    val expiresAt: Long?,
) {
    val isEnabled: Boolean get() = mode != Itinerary.ButtonState.NONE
}
