/*
 * Holds an optional refCode with the success and updated flags of an inspiration update.
 */
package app.inspiration

data class InspirationUpdateEvent(
    val refCode: String?,
    val success: Boolean,
    val updated: Boolean,
)
