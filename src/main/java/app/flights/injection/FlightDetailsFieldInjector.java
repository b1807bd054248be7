/*
 * Static setters that place a work scheduler and an itinerary repository into the matching fields
 * of a flight details activity, one field per call.
 */
package app.flights.injection;

import galsatia.pgs.com.galsatia.components.services.WorkScheduler;
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity;

import app.itinerary5.ItineraryRepository;

public abstract class FlightDetailsFieldInjector {
    /**
     * The scheduler is stored in the field named serviceStarter.
     */
    public static void injectServices(FlightDetailsActivity activity, WorkScheduler workScheduler) {
        activity.serviceStarter = workScheduler;
    }

    public static void injectGalsatiaRepository(FlightDetailsActivity activity, ItineraryRepository repository) {
        activity.galsatiaRepository = repository;
    }
}
