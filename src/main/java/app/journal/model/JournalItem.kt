/*
 * Holds one journal entry's uuid, day, sync action, date, note and image path, with defaults of
 * day -1, SyncAction.NONE and isAddItem false.
 */
package app.journal.model

import app.db.entity.DbJournal

data class JournalItem(
    val uuid: String? = null,
    val dayNumber: Int = -1,
    val syncAction: DbJournal.SyncAction = DbJournal.SyncAction.NONE,
    val dateText: String? = null,
    val noteText: String? = null,
    val imagePath: String? = null,
    val isAddItem: Boolean = false
)
