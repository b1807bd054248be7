/*
 * Bundles itineraries with permission and authentication flags and the current reference code.
 */
package app.auth

data class ItinerariesData(
    val itineraries: UserItineraries,
    val userCanManageItineraries: Boolean,
    val userIsAuthenticated: Boolean,
    val currentItineraryRefCode: String?
)

/**
 * Management is allowed only when offlineMode is false; lastLoggedWith becomes the current
 * reference code.
 */
fun ItinerariesData(userItineraries: UserItineraries, loggedIn: Boolean, lastLoggedWith: String?, offlineMode: Boolean): ItinerariesData =
    ItinerariesData(itineraries = userItineraries, userCanManageItineraries = !offlineMode, userIsAuthenticated = loggedIn, currentItineraryRefCode = lastLoggedWith)
