package itinerary

import app.map.model.ApiLocation
import app.map.model.GeoPoint
import app.map.model.MapOverlayWithAsset
import java.util.UUID

/**
 * An image overlay placed on the map by its four corners, shown on the map styles its mapType names.
 */
data class Place(
    val id: UUID,
    val mapType: ApiLocation,
    val bounds: Bounds,
    val imagePath: String?,
) {
    data class Bounds(
        val northWest: GeoPoint,
        val northEast: GeoPoint,
        val southEast: GeoPoint,
        val southWest: GeoPoint,
    )
}

fun MapOverlayWithAsset.toPlace() = Place(
    mapOverlay.uuid,
    mapOverlay.type,
    Place.Bounds(mapOverlay.topLeft, mapOverlay.topRight, mapOverlay.bottomRight, mapOverlay.bottomLeft),
    asset.localPath,
)
