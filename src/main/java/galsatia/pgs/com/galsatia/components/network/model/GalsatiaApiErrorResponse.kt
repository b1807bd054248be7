/*
 * Gson target for an API error body, mapping the status, error_type and error keys to plain
 * strings.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class GalsatiaApiErrorResponse(
    @SerializedName("status")
    var status: String,

    @SerializedName("error_type")
    var errorType: String,

    @SerializedName("error")
    var error: String
)
