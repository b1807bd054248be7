/*
 * Gson model of a client read from JSON, with the `fullname` key mapped to fullName.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Only friendlyName and isCurrent are nullable; the other fields are not.
 */
data class ClientResponse(
    @SerializedName("id")
    val id: Long,

    @SerializedName("fullname")
    val fullName: String,

    @SerializedName("friendlyName")
    val friendlyName: String?,

    @SerializedName("hasPersonalisedContent")
    val hasPersonalisedContent: Boolean,

    @SerializedName("isCurrent")
    val isCurrent: Boolean?
)
