/*
 * Static setters that write each of four dependencies straight into a DailyFragment field. A later
 * call overwrites the field, and null is stored as is.
 */
package daily;

import app.itinerary.task.ItineraryTaskManager;
import app.map.MapAvailabilityChecker;
import app.storage.InternalFileUtils;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

public abstract class DailyFragmentDependencies {
    public static void setFirstDependency(DailyFragment fragmentclass, ItineraryTaskManager itineraryTaskManager) {
        fragmentclass.downloadTaskManager = itineraryTaskManager;
    }

    public static void setSecondDependency(DailyFragment fragmentclass, InternalFileUtils internalFileUtils) {
        fragmentclass.internalFileUtils = internalFileUtils;
    }

    public static void setThirdDependency(DailyFragment fragmentclass, androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        fragmentclass.localBroadcastManager = localBroadcastManager;
    }

    /**
     * The MapAvailabilityChecker goes into the field named mapActivityStarter.
     */
    public static void setFourthDependency(DailyFragment fragmentclass, MapAvailabilityChecker mapAvailabilityChecker) {
        fragmentclass.mapActivityStarter = mapAvailabilityChecker;
    }
}
