/*
 * Declares the call BaseDailyFragment uses to inject a DailyFragment.
 */
package daily;

import galsatia.pgs.com.galsatia.features.daily.view.DailyFragment;

public interface DailyFragmentInjector {
    void injectFragment(DailyFragment fragmentclass);
}
