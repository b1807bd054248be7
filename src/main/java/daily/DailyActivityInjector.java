/*
 * Declares the call BaseDailyActivity uses to inject a DailyActivity.
 */
package daily;

import galsatia.features.daily.view.DailyActivity;

public interface DailyActivityInjector {
    void injectDailyActivity(DailyActivity dailyActivity);
}
