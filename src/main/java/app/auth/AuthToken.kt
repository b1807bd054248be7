/*
 * Holds five optional auth strings, each null unless supplied.
 */
package app.auth

data class AuthToken(
    val state: String? = null,
    val code: String? = null,
    val idToken: String? = null,
    val accessToken: String? = null,
    val nonce: String? = null
)
