/*
 * Gson model of an authentication reply, pairing a user with a key string.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
	@SerializedName("user")
	val user: AuthUserResponse,

	@SerializedName("key")
	val key: String
)
