/*
 * Carries two optional date strings that Moshi maps to the JSON names startDate and endDate, both
 * defaulting to null.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceProperties(
    @Json(name = "startDate")
    val startDateISO: String? = null,
    @Json(name = "endDate")
    val endDateISO: String? = null
)
