package app.auth

/**
 * currentItineraryRefCode may be null.
 */
data class ItinerariesData(
    val itineraries: UserItineraries,
    val userCanManageItineraries: Boolean,
    val userIsAuthenticated: Boolean,
    val currentItineraryRefCode: String?
)
