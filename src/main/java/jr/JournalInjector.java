/*
 * Declares one method that injects dependencies into a given JournalActivity.
 */
package jr;

import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity;

public interface JournalInjector {
    void injectJournalActivity(JournalActivity journalActivity);
}
