/*
 * Fixes SimpleObserver's value type to Itinerary for its subclasses.
 */
package observers

import app.db.entity.Itinerary

abstract class ItineraryObserver : SimpleObserver<Itinerary>()
