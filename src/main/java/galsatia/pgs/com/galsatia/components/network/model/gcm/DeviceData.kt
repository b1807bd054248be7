/*
 * Describes a device as a Moshi JSON object: loginId maps to uuid, deviceTimeZone maps to
 * timezone, deviceProperties maps to properties, and the last two fields have defaults.
 */
package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceData(
    @Json(name = "uuid")
    val loginId: String,
    val referenceNumber: String,
    val deviceToken: String,
    @Json(name = "timezone")
    val deviceTimeZone: String,
    @Json(name = "baseGalsatiaId")
    val baseGalsatiaId: Long?,
    @Json(name = "properties")
    val deviceProperties: DeviceProperties? = null,
    val bundleId : String = "com.example.travelapp"
)
