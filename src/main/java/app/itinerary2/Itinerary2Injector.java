/*
 * Declares one method that receives a PoiListActivity for dependency injection.
 */
package app.itinerary2;

import galsatia.features.poilist.PoiListActivity;

public interface Itinerary2Injector {
    void injectPoiListActivity(PoiListActivity poiListActivity);
}
