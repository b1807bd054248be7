/*
 * Static helper that puts the given database into the flight details fragment's database field,
 * replacing whatever was there.
 */
package app.flights.injection;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment;

public abstract class DetailsDatabaseInjector {
    public static void injectDatabase(FlightDetailsFragment fragment, GalsatiaDatabase database) {
        fragment.galsatiaDatabase = database;
    }
}
