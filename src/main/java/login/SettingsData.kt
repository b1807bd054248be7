package login

import app.itinerary3.CurrentItineraryData

/**
 * The settings screen's data: the current itinerary and the signed-in account's email.
 */
data class SettingsData(
    val itinerary: CurrentItineraryData,
    val authEmail: String?,
)
