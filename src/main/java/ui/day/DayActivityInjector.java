/*
 * Injection entry point that DayBaseActivity casts its generated component to.
 */
package ui.day;

import galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity;

public interface DayActivityInjector {
    void injectDailyActivitiesListActivity(DailyActivitiesListActivity dailyActivitiesListActivity);
}
