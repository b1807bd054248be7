/*
 * JSON body that pairs an email with a numeric verification code; Gson writes private fields too.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class EmailVerificationRequest(
    @SerializedName("email")
    private val email: String,
    @SerializedName("code")
    private val code: Long
)
