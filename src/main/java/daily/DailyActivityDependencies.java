/*
 * Writes the given DailyRepository into DailyActivity's dailyObservables field, storing null as
 * is.
 */
package daily;

import app.sync.DailyRepository;

import galsatia.features.daily.view.DailyActivity;

public abstract class DailyActivityDependencies {
    public static void setDependency(DailyActivity activity, DailyRepository dailyObservables) {
        activity.dailyObservables = dailyObservables;
    }
}
