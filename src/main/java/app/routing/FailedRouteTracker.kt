package app.routing

import mn.f0_2

/**
 * Tracks routes that have failed, so they can be recognised later.
 */

class FailedRouteTracker {

    // access must be locked, below methods have the @Synchronized notation.
    val failedRoutes = mutableSetOf<f0_2>()

    /**
     * All three methods lock on this tracker, so adding, removing and checking a route never
     * interleave.
     */
    @Synchronized
    fun removeFailedRoute(route: f0_2) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: f0_2) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun isFailedRoute(route: f0_2): Boolean {
        return failedRoutes.contains(route)
    }
}
