package galsatia.pgs.com.galsatia.features.login

/**
 * No network connection is available for the request.
 */
class NetworkException : Exception()
