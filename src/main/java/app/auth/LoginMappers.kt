/*
 * Maps a login response to a database itinerary row and stores its background file, beside a
 * six-flow combine wrapper whose casts rely on values keeping flow order. The row's assetId is the
 * id of the file saveFiles stores; without a background file, assetId is null and nothing is
 * stored.
 */
package app.auth

import app.db.entity.DbAuthItinerary
import app.db.entity.TripTypeConverter
import app.sync.AssetsUtils
import kotlinx.coroutines.flow.Flow
import galsatia.pgs.com.galsatia.components.network.model.AuthLoginResponse

/** Combines six flows, passing the latest value of each to [transform]. */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> = kotlinx.coroutines.flow.combine(
    flow,
    flow2,
    flow3,
    flow4,
    flow5,
    flow6
) { values -> transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6) }

/**
 * refNumber joins operatorCode and referenceCode with a hyphen, so AB and 123 give AB-123;
 * isAuthenticated becomes isDefault and inProgress starts false.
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

fun AuthLoginResponse.saveFiles(assetsUtils: AssetsUtils) {
    backgroundNode?.file?.let { assetsUtils.storeAsset(it) }
}
