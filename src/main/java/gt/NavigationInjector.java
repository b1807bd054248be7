/*
 * Requires implementers to provide a method taking an AddOrEditJournalActivity instance.
 */
package gt;

import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity;

public interface NavigationInjector {
    void injectAddOrEditJournalActivity(AddOrEditJournalActivity addOrEditJournalActivity);
}
