/*
 * Client name fields for a request; the JSON `fullname` key maps to fullName.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ClientRequest(
    @SerializedName("fullname")
    val fullName: String,

    @SerializedName("friendlyName")
    val friendlyName: String
)
