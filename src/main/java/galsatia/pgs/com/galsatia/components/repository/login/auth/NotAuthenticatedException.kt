package galsatia.pgs.com.galsatia.components.repository.login.auth

/**
 * Exception for unauthenticated user.
 */
class NotAuthenticatedException : Exception("User is not authenticated")
