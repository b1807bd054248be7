/*
 * Holds one map overlay tied to an itinerary and asset, placed by four corner points.
 */
package app.map.model

import java.util.UUID

data class DbMapOverlay(
    val uuid: UUID,
    val type: ApiLocation,
    val itineraryId: Long,
    val assetId: Long,

    val topLeft: GeoPoint,
    val topRight: GeoPoint,
    val bottomRight: GeoPoint,
    val bottomLeft: GeoPoint
)
