/*
 * Contract for an object that fills a flight details fragment's dependencies.
 */
package app.flights.injection;

import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment;

public interface FlightDetailsFragmentInjector {
    void inject(FlightDetailsFragment fragment);
}
