/*
 * Holds a nearby stay's operator and reference codes, distance in metres, and name.
 */
package app.travel

data class NearestStay(
    val operatorCode: String,
    val referenceCode: String,
    val distanceInMeters: Int,
    val name: String,
)
