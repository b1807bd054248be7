/*
 * A latitude and longitude pair with data class value equality.
 */
package app.map.model

data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
