/*
 * Holds an operator's intro, name and contact details, including website and three social profile
 * URLs, as parsed from JSON.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so a key absent from the JSON simply leaves its field null.
 */
data class OperatorInfoResponse(
    @SerializedName("intro")
    var intro: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("address")
    var address: String? = null,

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("website")
    var website: String? = null,

    @SerializedName("facebookUrl")
    var facebookUrl: String? = null,

    @SerializedName("twitterUrl")
    var twitterUrl: String? = null,

    @SerializedName("instagramUrl")
    var instagramUrl: String? = null
)
