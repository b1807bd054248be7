/*
 * Converts network responses into stored entities: an itinerary, its map overlays with their four
 * corner coordinates, and nested itinerary entries. build creates a new Itinerary and fills the
 * device-side fields with defaults. updatedWith copies the response fields onto an existing
 * Itinerary and leaves those device-side fields as they were. Overlay conversion expects the
 * overlay's file to be present.
 */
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
 * The id comes from the response. Login, client and registration fields start null, weather and
 * flight update dates start at 0, and videos are set to download. loginTime and
 * lastRefreshTimestamp each read the clock separately. currentNestingConfiguration is tripId as
 * given, so a null tripId leaves it unset.
 */
fun ItineraryResponse.build(
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    Itinerary(
        id = id,
        refNumber = getBookingCode(),
        type = toItineraryType(type),
        currentNestingConfiguration = tripId,
        logoAssetId = logoNode?.file?.id,
        destination = destination,
        travelerName = travelerName,
        departureDate = departureDate,
        returnDate = returnDate,
        homeScreenDescription = homeScreenDescription,
        photoAssetId = photoNode?.file?.id,
        holidayType = holidayType,
        timeZone = timeZone,
        isHideDays = isHideDays,
        leadName = leadName,
        leadSurname = leadSurname,
        isOperatorUserFeatureSbi = isOperatorUserFeatureSbi,
        inspiration = inspirationResponse?.id,
        isOperatorUserFeatureNotifications = isOperatorUserFeatureNotifications,
        language = language,
        dailyActivitiesDays = dailyActivitiesDays.toLong(),
        dndCutOffTime = dndCutOffTime,
        isRequirePersonalDetails = requirePersonalDetails,
        longDescription = longDescription,
        shortDescription = shortDescription,
        checkInTime = meta?.checkInTime,
        temperatureScale = temperatureScale,
        inspirationsLabel = inspirationsLabel,
        allowPasscodeEntry = allowPasscodeEntry,
        photobookLink = photobookLink,
        homeScreenPhotoDarkening = homeScreenPhotoDarkening.toDouble(),
        canFenvoVio = canFenvoVio,
        defaultPoiCategories = defaultPoiCategories,
        loggedSeparately = null,
        gcmRegisterId = null,
        loginId = null,
        clientName = null,
        clientId = null,
        weatherUpdateDate = 0L,
        flightsUpdateDate = 0L,
        loginTime = System.currentTimeMillis(),
        downloadVideos = true,
        lastRefreshTimestamp = System.currentTimeMillis(),
        defaultReferenceCode = null
    )

/**
 * Entry point for refreshing an Itinerary that is already stored; it delegates to copyWith with
 * the same arguments.
 */
fun Itinerary.updatedWith(
    response: ItineraryResponse,
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    copyWith(response, itineraryId, tripId, tripNotBooked)

/**
 * The copy keeps id, loginTime and the other device-side fields from the receiver and replaces the
 * fields that build reads from the response. A value missing from the response, such as a null
 * logo node, therefore clears the stored one. The exception is currentNestingConfiguration, where
 * a null tripId keeps the stored value. lastRefreshTimestamp is the only field that is set to the
 * current time.
 */
private fun Itinerary.copyWith(
    response: ItineraryResponse,
    itineraryId: Long,
    tripId: Long?,
    tripNotBooked: Boolean?
): Itinerary =
    copy(
        refNumber = response.getBookingCode(),
        type = toItineraryType(response.type),
        currentNestingConfiguration = tripId ?: currentNestingConfiguration,
        logoAssetId = response.logoNode?.file?.id,
        destination = response.destination,
        travelerName = response.travelerName,
        departureDate = response.departureDate,
        returnDate = response.returnDate,
        homeScreenDescription = response.homeScreenDescription,
        photoAssetId = response.photoNode?.file?.id,
        holidayType = response.holidayType,
        timeZone = response.timeZone,
        isHideDays = response.isHideDays,
        leadName = response.leadName,
        leadSurname = response.leadSurname,
        isOperatorUserFeatureSbi = response.isOperatorUserFeatureSbi,
        inspiration = response.inspirationResponse?.id,
        isOperatorUserFeatureNotifications = response.isOperatorUserFeatureNotifications,
        language = response.language,
        dailyActivitiesDays = response.dailyActivitiesDays.toLong(),
        dndCutOffTime = response.dndCutOffTime,
        isRequirePersonalDetails = response.requirePersonalDetails,
        longDescription = response.longDescription,
        shortDescription = response.shortDescription,
        checkInTime = response.meta?.checkInTime,
        temperatureScale = response.temperatureScale,
        inspirationsLabel = response.inspirationsLabel,
        allowPasscodeEntry = response.allowPasscodeEntry,
        photobookLink = response.photobookLink,
        homeScreenPhotoDarkening = response.homeScreenPhotoDarkening.toDouble(),
        canFenvoVio = response.canFenvoVio,
        defaultPoiCategories = response.defaultPoiCategories,
        lastRefreshTimestamp = System.currentTimeMillis()
    )

/**
 * Copies latitude and longitude unchanged, with no range checks.
 */
fun CoordinateResponse.toCoordinate() =
    GeoPoint(
        latitude = latitude,
        longitude = longitude
    )

/**
 * Each corner is converted on its own. fileNode.file must be non-null, because the assertion
 * throws otherwise; insertOverlay checks this before calling.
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
 * This when has no else branch, so adding a response type stops compilation until it is mapped to
 * an ApiLocation.
 */
private fun MapOverlayTypeResponse.toOverlayType() = when (this) {
    MapOverlayTypeResponse.ALL -> ApiLocation.ALL
    MapOverlayTypeResponse.ROAD -> ApiLocation.ROAD
    MapOverlayTypeResponse.SATELLITE -> ApiLocation.SATELLITE
}

fun NestedItineraryResponse.toEntry(tripId: Long, entryId: Long): NestedItinerary =
    buildEntry(tripId, entryId)

/**
 * The Long arguments are renamed: tripId goes to itineraryId and entryId goes to locationId.
 * Swapping the two still compiles but stores the values crossed. nestedItineraryId and the other
 * fields come from the response.
 */
private fun NestedItineraryResponse.buildEntry(tripId: Long, entryId: Long): NestedItinerary =
    NestedItinerary(
        locationId = entryId,
        itineraryId = tripId,
        nestedItineraryId = nestedItineraryId,
        shortDescription = shortDescription,
        longDescription = longDescription,
        displayBookNow = displayBookNow
    )
