/*
 * Holds one track point; position orders points within trackId, and id defaults to 0.
 */
package app.map.model

data class DbWaypoint(
    val id: Long = 0,
    val trackId: Long,
    val latitude: Double,
    val longitude: Double,
    val position: Int
)
