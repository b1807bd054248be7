/*
 * Injection entry point that the journal base fragment casts its component to.
 */
package app.journals.ui;

public interface JournalsUiInjector {
    void injectJournalFragment(JournalFragment journalFragment);
}
