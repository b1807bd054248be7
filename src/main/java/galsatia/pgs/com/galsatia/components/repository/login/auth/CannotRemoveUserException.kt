/*
 * Checked exception with a default operator-permission message that callers may replace.
 */
package galsatia.pgs.com.galsatia.components.repository.login.auth

data class CannotRemoveUserException(override val message: String = "Cannot remove user with operator permissions") : Exception(message)
