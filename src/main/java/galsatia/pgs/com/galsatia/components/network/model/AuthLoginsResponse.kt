/*
 * Gson model holding a default AuthLoginResponse and a list of all logins.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthLoginsResponse(
    @SerializedName("default")
    val default: AuthLoginResponse?,

    @SerializedName("all")
    val all: List<AuthLoginResponse>?
)
