/*
 * Runtime API error whose message is status then detail, such as "404 Not Found", optionally
 * carrying the parsed error body.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import galsatia.pgs.com.galsatia.components.network.model.GalsatiaApiErrorResponse

data class GalsatiaApiException(
    val detailMessage: String,
    val status: Int,
    val errorResponse: GalsatiaApiErrorResponse? = null
) : RuntimeException("$status $detailMessage")
