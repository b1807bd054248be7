/*
 * Carries one map point's coordinates, its display fields and its optional icon, asset and colour,
 * together with its PoiItinerary type.
 */
package app.itinerary5

import app.map.model.PoiItinerary

data class PoiItineraryWithType(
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
    val color: String?,
    val type: PoiItinerary.Type
)
