/*
 * Declares one method that receives an ItinerariesActivity for dependency injection.
 */
package app.itinerary.ui;

import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity;

public interface ItineraryUiInjector {
    void injectItinerariesActivity(ItinerariesActivity itinerariesActivity);
}
