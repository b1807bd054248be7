/*
 * Moshi model of a status reply: a required status string with an optional error type and error
 * message.
 */
package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects a missing or null status, while error_type and error may be
 * absent.
 */
@JsonClass(generateAdapter = true)
data class StatusResponse(
    @Json(name = "status") val status: String,
    @Json(name = "error_type") val errorType: String?,
    @Json(name = "error") val error: String?
)
