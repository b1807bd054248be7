/*
 * Nullable email plus a non-null list of secondary emails.
 */
package app.auth

data class AuthUser(
    val email: String?,
    val secondaryEmails: List<String>
)
