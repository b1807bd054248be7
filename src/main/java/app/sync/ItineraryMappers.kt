package app.sync

import app.db.entity.Itinerary
import entities.toItineraryType
import nesting.NestedItinerary
import app.map.model.GeoPoint
import app.map.model.DbMapOverlay
import app.map.model.ApiLocation
import galsatia.pgs.com.galsatia.components.network.model.CoordinateResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse

/**
 * Builds a new row. id comes from the response, while originalItineraryId and latestItineraryId
 * both start as itineraryId.
 */
fun ItineraryResponse.build(
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    Itinerary(
        id = id,
        name = name,
        type = toItineraryType(type),
        tripId = tripId,
        isStandalone = if (tripId == null) true else null,
        photoId = photo?.file?.id,
        startDate = startDate,
        endDate = endDate,
        createdAt = createdAt,
        updatedAt = updatedAt,
        destination = destination,
        backgroundId = background?.file?.id,
        departure = departure,
        phone = phone?.replace(Regex(" "), ""),
        isArchived = isArchived,
        operatorCode = operatorCode,
        referenceCode = referenceCode,
        isShared = isShared,
        inspirationId = inspiration?.id,
        isTemplate = isTemplate,
        timezone = timezone,
        originalItineraryId = itineraryId,
        version = version,
        language = language,
        isLocked = isLocked,
        currency = currency,
        clientReference = clientReference,
        isActive = tripNotBooked ?: true,
        latestItineraryId = itineraryId,
        metaSource = meta?.source,
        customData = customData,
        company = company,
        isCopyAllowed = isCopyAllowed,
        welcomeMessage = welcomeMessage,
        welcomeTitle = welcomeTitle,
        zoomLevel = zoomLevel,
        isNested = isNested,
        nestedItineraries = nestedItineraries
    )

fun Itinerary.updatedWith(
    response: ItineraryResponse,
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    copyWith(response, itineraryId, tripId, tripNotBooked)

/**
 * id and originalItineraryId keep their stored values; only latestItineraryId moves to
 * itineraryId.
 */
private fun Itinerary.copyWith(
    response: ItineraryResponse,
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    copy(
        name = response.name,
        type = toItineraryType(response.type),
        tripId = tripId,
        isStandalone = if (tripId == null) true else isStandalone,
        photoId = response.photo?.file?.id,
        startDate = response.startDate,
        endDate = response.endDate,
        createdAt = response.createdAt,
        updatedAt = response.updatedAt,
        destination = response.destination,
        backgroundId = response.background?.file?.id,
        departure = response.departure,
        phone = response.phone?.replace(Regex(" "), ""),
        isArchived = response.isArchived,
        operatorCode = response.operatorCode,
        referenceCode = response.referenceCode,
        isShared = response.isShared,
        inspirationId = response.inspiration?.id,
        isTemplate = response.isTemplate,
        timezone = response.timezone,
        version = response.version,
        language = response.language,
        isLocked = response.isLocked,
        currency = response.currency,
        clientReference = response.clientReference,
        isActive = tripNotBooked ?: isActive,
        latestItineraryId = itineraryId,
        metaSource = response.meta?.source,
        customData = response.customData,
        company = response.company,
        isCopyAllowed = response.isCopyAllowed,
        welcomeMessage = response.welcomeMessage,
        welcomeTitle = response.welcomeTitle,
        zoomLevel = response.zoomLevel,
        isNested = response.isNested,
        nestedItineraries = response.nestedItineraries
    )

fun CoordinateResponse.toCoordinate() =
    GeoPoint(
        latitude = latitude,
        longitude = longitude
    )

/**
 * Throws if file.file is null. insertOverlay checks this before calling.
 */
fun MapOverlayResponse.toMapOverlay(itineraryId: Long) = DbMapOverlay(
    uuid = uuid,
    type = type.toOverlayType(),
    itineraryId = itineraryId,
    assetId = fileNode.file!!.id,
    topLeft = coordinates.topLeft.toCoordinate(),
    topRight = coordinates.topRight.toCoordinate(),
    bottomRight = coordinates.bottomRight.toCoordinate(),
    bottomLeft = coordinates.bottomLeft.toCoordinate()
)

/**
 * An exhaustive when, so a new response type will not compile until it is mapped.
 */
private fun MapOverlayTypeResponse.toOverlayType() = when (this) {
    MapOverlayTypeResponse.ALL -> ApiLocation.ALL
    MapOverlayTypeResponse.ROAD -> ApiLocation.ROAD
    MapOverlayTypeResponse.SATELLITE -> ApiLocation.SATELLITE
}

fun NestedItineraryResponse.toEntry(tripId: Long, entryId: Long): NestedItinerary =
    buildEntry(tripId, entryId)

/**
 * entryId becomes the key, and the response's own itineraryId is kept as is.
 */
private fun NestedItineraryResponse.buildEntry(tripId: Long, entryId: Long): NestedItinerary =
    NestedItinerary(
        key = entryId,
        tripId = tripId,
        itineraryId = itineraryId,
        description = description,
        photoId = photoId,
        background = background
    )
