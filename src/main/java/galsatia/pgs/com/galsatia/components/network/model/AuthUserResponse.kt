/*
 * Gson model of the authenticated user; the JSON `emails` key fills secondaryEmails and `logins`
 * nests an AuthLoginsResponse.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthUserResponse(
    @SerializedName("primaryEmail")
    val primaryEmail: String,

    @SerializedName("emails")
    val secondaryEmails: List<String>,

    @SerializedName("logins")
    val logins: AuthLoginsResponse
)
