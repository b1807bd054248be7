/*
 * Contract for an object that fills a flight details activity's dependencies.
 */
package app.flights.injection;

import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity;

public interface FlightDetailsInjector {
    void inject(FlightDetailsActivity activity);
}
