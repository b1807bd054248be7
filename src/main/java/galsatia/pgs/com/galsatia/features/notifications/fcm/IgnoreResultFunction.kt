/*
 * Function object that takes an Itinerary, ignores it, and returns null.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import app.db.entity.Itinerary

internal object IgnoreResultFunction : (Itinerary) -> Nothing? {
    override fun invoke(p1: Itinerary): Nothing? = null
}
