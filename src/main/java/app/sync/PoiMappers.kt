/*
 * Maps POI and waypoint responses to their database models field by field; the caller supplies the
 * POI id that the waypoints are stored under.
 */
package app.sync

import app.map.model.DbPointOfInterest
import app.map.model.DbWaypoint
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.network.model.WaypointResponse

/**
 * webpageUrl is null when node is null, and assetId is null when either node or its file is null.
 */
fun POIResponse.poiToEntity() = DbPointOfInterest(
    id = id,
    latitude = latitude,
    longitude = longitude,
    infoLabel = infoLabel,
    country = country,
    webpageUrl = node?.remoteUrl,
    iconId = iconId,
    iconLabel = iconLabel,
    longDescription = longDescription,
    assetId = node?.file?.id,
    color = color
)

/**
 * The given poiId is written to trackId, which groups the waypoints under their owning POI.
 */
fun WaypointResponse.waypointToEntity(poiId: Long) =
    DbWaypoint(
        trackId = poiId,
        latitude = latitude,
        longitude = longitude,
        position = position
    )
