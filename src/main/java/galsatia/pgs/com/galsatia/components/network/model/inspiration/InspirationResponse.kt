package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

/**
Inspiration metadata

@property referenceCode Code to reference the inspiration
@property operatorCode Operator code
@property label Inspiration label
@property contactEmail Contact email
@property contactPhoneNumber Contact phone number
 */
data class InspirationResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("referenceCode") val referenceCode: String,
    @SerializedName("operatorCode") val operatorCode: String?,
    @SerializedName("operatorLogoNode") val logoNode: FileNodeResponse?,
    @SerializedName("label") val label: String?,
    @SerializedName("contactEmail") val contactEmail: String?,
    @SerializedName("contactPhoneNumber") val contactPhoneNumber: String?,
    @SerializedName("overlayRows") val overlayRows: List<OverlayRowResponse>
)
