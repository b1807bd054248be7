/*
 * Pairs an optional user with the auth methods response, re-exposed as user and settings.
 */
package app.auth

import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse

data class AuthData(
    val authUser: AuthUser?,
    val methods: AuthMethodsResponse
) {
    val user: AuthUser? get() = authUser

    val settings: AuthMethodsResponse get() = methods
}
