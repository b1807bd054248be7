/*
 * Default event label that yields null for every itinerary.
 */
package app.screens

import app.db.entity.Itinerary

object NullResultFunction : (Itinerary) -> Void? {
    override fun invoke(p1: Itinerary) = null
}
