/*
 * Declares the single call that injects dependencies into a SummaryActivity.
 */
package app.days;

import galsatia.pgs.com.galsatia.features.summary.SummaryActivity;

public interface SummaryActivityInjector {
    void inject(SummaryActivity activity);
}
