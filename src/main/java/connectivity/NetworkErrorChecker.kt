package connectivity

import app.itinerary4.NetworkMonitor

/**
 * Tells a failed connection apart from other errors.
 */
object NetworkErrorChecker {
    fun isNetworkError(throwable: Throwable): Boolean = NetworkMonitor.isConnectionError(throwable)
}
