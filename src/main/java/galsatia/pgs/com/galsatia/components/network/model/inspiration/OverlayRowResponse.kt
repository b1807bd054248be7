package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

/**
Inspiration overlay row

@param title Row title
@param position Order in the list
 */
data class OverlayRowResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("overlayImages") val overlayImageResponses: List<OverlayImageResponse>
)
