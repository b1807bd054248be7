/*
 * Holds one point of interest at a coordinate; every field past longitude may be null.
 */
package app.map.model

data class DbPointOfInterest(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val webpageUrl: String?,
    val iconId: Int?,
    val iconLabel: String?,
    val longDescription: String?,
    val assetId: Long?,
    val color: String?
)
