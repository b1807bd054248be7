/*
 * Maps a journal response to a DbJournal row by position, keeping only the photo's file id, with
 * the sync action defaulting to NONE.
 */
package app.sync

import app.db.entity.DbJournal
import app.db.entity.DbJournal.SyncAction
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse

fun JournalResponse.toSyncEntry(tripId: Long, syncAction: SyncAction = SyncAction.NONE) = DbJournal(
    uuid, addedAt, username, day, position, content, isOwner,
    imageLastUpdated, lastUpdated, syncAction, tripId, photoNode?.file?.id
)
