/*
 * Converts a network nearest-stay response into a NearestStay by copying its four fields
 * unchanged.
 */
package app.travel

import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse

fun NearestStayResponse.toNearestStay(): NearestStay {
    return NearestStay(
        operatorCode = operatorCode,
        referenceCode = referenceCode,
        distanceInMeters = distanceInMeters,
        name = name,
    )
}
