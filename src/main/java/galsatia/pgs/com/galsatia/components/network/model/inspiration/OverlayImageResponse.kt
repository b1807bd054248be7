package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

/**
Inspiration overlay image item

@param position Order in the row
@param description Image item description
 */
data class OverlayImageResponse(
    @SerializedName("position") val position: Int,
    @SerializedName("description") val description: String?,
    @SerializedName("imageNode") val imageNode: FileNodeResponse?
)
