/*
 * Static setters that write each dependency straight into a MainActivity field, one setter per
 * field. A null argument is stored as is, and calling a setter again overwrites the earlier value.
 */
package app.ui.base;

import app.itinerary.task.ItineraryTaskManager;
import app.permissions.PermissionRequester;

import galsatia.com.galsatia.features.home.view.MainActivity;

public abstract class MainActivityDependencies {
    public static void setFirstDependency(MainActivity mainActivity, ItineraryTaskManager itineraryTaskManager) {
        mainActivity.downloadTaskManager = itineraryTaskManager;
    }

    public static void setSecondDependency(MainActivity mainActivity, PermissionRequester permissionRequester) {
        mainActivity.permissions = permissionRequester;
    }
}
