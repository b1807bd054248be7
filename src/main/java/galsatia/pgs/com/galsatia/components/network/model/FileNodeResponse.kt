/*
 * Points to an uploaded file or a remote URL, and both are optional.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class FileNodeResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("file")
    val file: FileResponse?,
    @SerializedName("remoteUrl")
    val remoteUrl: String?
) {
    /**
     * Gives Gson a no-argument constructor, which starts from id 0 and two null links.
     */
    constructor() : this(0, null, null)
}
