package app.routing

import okhttp3.Route

/**
 * Tracks routes that have failed, so they can be recognised later.
 */

class FailedRouteTracker {

    // access must be locked, below methods have the @Synchronized notation.
    val failedRoutes = mutableSetOf<Route>()

    /**
     * All three methods lock on this tracker, so adding, removing and checking a route never
     * interleave.
     */
    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun isFailedRoute(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
