/*
 * Holds profile details carried in a posted message; deviceType and passcode are required, while
 * name, email and the two date strings are optional and default to null when absent.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Profile(
        val name: String? = null,
        val email: String? = null,
        @Json(name = "device_type") val deviceType: String,
        @Json(name = "date_start") val dateStart: String? = null,
        @Json(name = "date_end") val dateEnd: String? = null,
        val passcode: String
)
