package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi reads and writes this through FenvoVioRequestJsonAdapter; email is required.
 */
@JsonClass(generateAdapter = true)
data class FenvoVioRequest(@Json(name = "email") val email: String)
