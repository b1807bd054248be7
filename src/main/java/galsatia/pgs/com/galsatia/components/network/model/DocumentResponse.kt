/*
 * Maps one document entry read from JSON by Gson; its file node and position may be absent.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class DocumentResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("node")
    val node: FileNodeResponse?,
    @SerializedName("position")
    val position: Int?
)
