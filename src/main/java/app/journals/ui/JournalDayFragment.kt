/*
 * Gives JournalFragment a second name; both names refer to the same class.
 */
package app.journals.ui

typealias JournalDayFragment = JournalFragment
