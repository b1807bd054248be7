package app.inspiration

/**
 * Posted when an inspiration with this reference code has been synced.
 */
data class InspirationEvent(val refCode: String)
