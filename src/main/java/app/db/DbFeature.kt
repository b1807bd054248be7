/*
 * Immutable feature record tied to an itinerary by itineraryId; id defaults to 0.
 */
package app.db

data class DbFeature(
    val id: Long = 0L,
    val itineraryId: Long,
    val iconId: Long,
    val name: String,
    val isFeatured: Boolean,
    val groupName: String,
)
