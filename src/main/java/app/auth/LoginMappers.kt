package app.auth

import app.db.entity.DbAuthItinerary
import app.db.entity.TripTypeConverter
import app.sync.AssetsUtils
import kotlinx.coroutines.flow.Flow
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginResponse

/** Combines six flows, passing the latest value of each to [transform]. */
fun combine(
    flow: Flow<Any?>,
    flow2: Flow<Any?>,
    flow3: Flow<Any?>,
    flow4: Flow<Any?>,
    flow5: Flow<Any?>,
    flow6: Flow<Any?>,
    transform: suspend (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
): Flow<Any?> = kotlinx.coroutines.flow.combine(
    flow,
    flow2,
    flow3,
    flow4,
    flow5,
    flow6
) { values -> transform(values[0], values[1], values[2], values[3], values[4], values[5]) }

/**
 * refCode joins operator and reference codes with a hyphen, so operatorCode "ABC" and
 * referenceCode "123" give "ABC-123". isCurrent always starts false. If userData is null, all four
 * booking fields are null.
 */
fun AuthLoginResponse.toUserProfile(id: Int, isAuthenticated: Boolean) =
    DbAuthItinerary(
        id = id.toLong(),
        itineraryId = itineraryId,
        refNumber = "$operatorCode-$referenceCode",
        type = TripTypeConverter.fromString(type),
        label = label,
        destination = destination,
        holidayType = holidayType,
        date = date,
        authUserName = authUserName,
        friendlyName = friendlyName,
        bookingName = userData?.bookingName,
        bookingEmail = userData?.bookingEmail,
        bookingStartDate = userData?.bookingStartDate,
        bookingEndDate = userData?.bookingEndDate,
        isDefault = isAuthenticated,
        inProgress = false,
        assetId = backgroundNode?.file?.id
    )

/**
 * Stores the asset that backgroundNodeFileId refers to. It does nothing when the node or its file
 * is null.
 */
fun AuthLoginResponse.saveFiles(assetsUtils: AssetsUtils) {
    backgroundNode?.file?.let { assetsUtils.storeAsset(it) }
}
