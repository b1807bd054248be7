/*
 * Gson body whose single time string may be null.
 */
package galsatia.pgs.com.galsatia.components.network.model.dnd

import com.google.gson.annotations.SerializedName

data class DNDCancelRequestBody(
    @SerializedName("time")
    val time: String?
)
