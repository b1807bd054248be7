/*
 * Describes an uploaded file; the JSON key httpsUrl fills the url property.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class FileResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("httpsUrl")
    val url: String,
    @SerializedName("mimeType")
    val mimeType: String
)
