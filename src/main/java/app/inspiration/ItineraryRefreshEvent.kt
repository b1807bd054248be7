/*
 * Holds a refresh result for a refCode, and errorCode defaults to null.
 */
package app.inspiration

data class ItineraryRefreshEvent(
    val refCode: String,
    val itineraryId: Long?,
    val success: Boolean,
    val errorCode: Int? = null,
)
