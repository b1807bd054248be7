/*
 * Static setters that write a task manager and an itinerary holder straight into a
 * DirectoryBaseFragment's fields; each call overwrites the previous value and stores whatever it
 * is given, null included.
 */
package app.directory.injection;

import app.itinerary.task.ItineraryTaskManager;

import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBaseFragment;

public abstract class DirectoryFieldInjector {

    public static void setFeatureDependency(DirectoryBaseFragment fragment, ItineraryTaskManager taskManager) {
        fragment.downloadTaskManager = taskManager;
    }

    public static void setItineraryHolder(DirectoryBaseFragment fragment, ItineraryHolder itineraryHolder) {
        fragment.itineraryHolder = itineraryHolder;
    }
}
