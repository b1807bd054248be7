/*
 * Keeps an itinerary's journal entries in the local database and reconciles them with the server.
 * Local edits only change rows and their SyncAction: adding, editing and moving set POST_ADD, and
 * removing sets DELETE. sync, reached through syncById or syncByRefNumber, works in three stages:
 * pending deletions, then one upload of all POST_ADD entries, then a reload of the server list. In
 * that reload it also drops local NONE entries that the server no longer has. Photos are stored as
 * asset rows and sent as compressed JPEG copies on upload.
 */
package app.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.db.entity.DbJournal
import app.db.entity.DbJournal.SyncAction
import app.db.entity.Itinerary
import app.itinerary4.ItineraryRemoteRepository
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalJson.Companion.fromEntry
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalUserJson
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * Journal entries of an itinerary: local edits are marked with a [SyncAction] and sent to the server on sync.
 */
class JournalRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val galsatiaNetwork: ItineraryRemoteRepository,
    private val assetsUtils: AssetsUtils,
    private val preferencesDataStore: DataStore<Preferences>
) {

    /**
     * A getter, so each use asks the database for the DAO anew rather than holding one.
     */
    private val journalDao get() = galsatiaDatabase.journalDao()

    /**
     * The local itinerary lookup runs first; if that Single fails, the error ends the Completable
     * and no sync happens.
     */
    fun syncById(itineraryId: Long): Completable =
        galsatiaDatabase.itineraryStore().fetchItineraryAsync(itineraryId).flatMapCompletable(::sync)

    /**
     * Same flow as syncById, but the itinerary is found by its reference number.
     */
    fun syncByRefNumber(refNumber: String): Completable =
        galsatiaDatabase.itineraryStore().findByReferenceAsync(refNumber).flatMapCompletable(::sync)

    /**
     * Deletes the removed entries on the server, uploads the new ones, then stores the server's list.
     */
    private fun sync(itinerary: Itinerary): Completable = rxCompletable {
        // Each entry is deleted on the server before its local row. If a server call throws, the
        // remaining entries are left for the next sync, while those already handled stay deleted.
        journalDao.getJournalsToDelete(itinerary.id).orEmpty().filterNotNull().forEach { journal ->
            galsatiaNetwork.deleteTraveller(itinerary.refNumber, journal.uuid, journal.username).await()
            // The local row goes only after the server call returned, so a failed call keeps the
            // DELETE mark for a retry.
            journalDao.delete(journal)
        }
        // Only POST_ADD entries are uploaded; NONE entries are already on the server and DELETE
        // entries were handled above.
        val toSend = journalDao.getAllForSyncActions(itinerary.id, listOf(SyncAction.POST_ADD)).orEmpty().filterNotNull()
        // With nothing to send, the upload and the device id read are skipped entirely.
        if (toSend.isNotEmpty()) {
            // Takes the current DataStore snapshot; when no device id is stored it falls back to
            // an empty id.
            val deviceId = preferencesDataStore.data.first()[FirebaseManager.deviceIdKey].orEmpty()
            // Each note gets the entry's photo as a compressed JPEG. setFile receives null when
            // the entry has no asset id or its asset row is gone.
            val notes = toSend.map { journal ->
                journal.fromEntry(true).apply {
                    setFile(journal.assetId?.let { galsatiaDatabase.assetDao().getAssetEntity(it) }
                        ?.let { assetsUtils.compressAssetToJpeg(it) })
                }
            }
            // All pending notes travel in one request together with the device id and the
            // traveller name.
            val response = galsatiaNetwork.saveJournal(
                itinerary.refNumber, itinerary.clientId,
                JournalRequestBody(PostJournalUserJson(deviceId, itinerary.travelerName.orEmpty()), notes)
            ).await()
            // Only uuids listed in validNotes count as sent.
            val sent = response.validNotes.map { it.uuid.toString() }
            // Only accepted entries switch to NONE; the rest stay POST_ADD and are sent again next
            // sync. E.g. sending A, B and C with A and C accepted leaves B pending.
            toSend.filter { it.uuid in sent }.forEach { journalDao.update(it.copy(syncAction = SyncAction.NONE)) }
        }
        // The server list is fetched after the upload, so it already holds the notes accepted just
        // before.
        val remote = galsatiaNetwork.getJournal(itinerary.refNumber).await().notes
        // Each remote note's photo is stored and its row inserted or replaced by uuid through
        // insertOrReplace.
        remote.forEach { note ->
            note.photoNode?.file?.let { assetsUtils.storeAsset(it) }
            // toSyncEntry ties the stored row to this itinerary's id.
            journalDao.insertOrReplace(note.toSyncEntry(itinerary.id))
        }
        // Local NONE entries missing from the server list are deleted, while POST_ADD and DELETE
        // entries are kept. E.g. a NONE entry X absent remotely goes, but a pending entry Y absent
        // remotely stays.
        journalDao.getAllForSyncActions(itinerary.id, listOf(SyncAction.NONE)).orEmpty().filterNotNull()
            .filter { local -> remote.none { it.uuid == local.uuid } }
            .forEach { journalDao.delete(it) }
    }

    /**
     * The DAO read runs at subscription time, not when this method is called.
     */
    fun getJournal(uuid: String): Single<DbJournal> = Single.fromCallable { journalDao.findDailyByKey(uuid) }

    /**
     * A null list from the DAO becomes empty, and null rows are dropped.
     */
    fun queryJournalsAsync(itineraryId: Long): Single<List<DbJournal>> =
        Single.fromCallable { journalDao.getAllForItineraryWithSync(itineraryId).orEmpty().filterNotNull() }

    /**
     * A new entry waits as POST_ADD until the next sync sends it.
     */
    fun addJournal(itineraryId: Long, text: String?, path: String?, day: Int): Single<Pair<DbJournal, String?>> =
        Single.fromCallable {
            // One now value fills every time argument, so the new entry's timestamps match
            // exactly.
            val now = System.currentTimeMillis()
            // A random UUID is the entry's key until and after upload; sync matches the server's
            // answers to local rows by it. The photo time and asset id are set only when path is
            // not null.
            val journal = DbJournal(
                UUID.randomUUID().toString(), now, null, day, null, text, true,
                path?.let { now }, now, SyncAction.POST_ADD, itineraryId, path?.let { storePhoto(it) }
            )
            // Runs at subscription, on the subscriber's thread, like the rest of this callable.
            journalDao.insert(journal)
            // The caller gets back the original file path, not the stored asset id.
            journal to path
        }

    /**
     * The whole update runs at subscription time.
     */
    fun updateJournal(uuid: String, text: String?, path: String?): Completable = Completable.fromAction {
        // An unknown uuid ends the action without a change, and the Completable still completes.
        val journal = journalDao.findDailyByKey(uuid) ?: return@fromAction
        // This single now value is used for both the content and photo timestamps below.
        val now = System.currentTimeMillis()
        // A null path keeps the old asset and photo time, while a new path stores a new asset row.
        // Either way the entry goes back to POST_ADD to be sent again.
        journalDao.update(
            journal.copy(
                content = text,
                assetId = path?.let { storePhoto(it) } ?: journal.assetId,
                imageLastUpdated = if (path != null) now else journal.imageLastUpdated,
                lastUpdated = now,
                syncAction = SyncAction.POST_ADD
            )
        )
    }

    /**
     * Marks the entry as removed; the next sync deletes it on the server and here.
     */
    fun changeJournalStatus(uuid: String): Completable = Completable.fromAction {
        // An unknown uuid leaves everything as it is, and the Completable completes normally.
        journalDao.findDailyByKey(uuid)?.let { journalDao.update(it.copy(syncAction = SyncAction.DELETE)) }
    }

    /**
     * Called from addJournal and updateJournal to turn a photo path into an asset id.
     */
    private fun storePhoto(path: String): Long {
        // The new id is the current number of asset rows, e.g. 5 rows give id 5.
        val id = galsatiaDatabase.assetDao().count()
        // The row is recorded with the image/jpeg type for the given path.
        galsatiaDatabase.assetDao().insert(asset.FileAsset(id, "image/jpeg", path))
        // The caller stores this id as the entry's assetId.
        return id
    }

    /**
     * The DAO's observeByName is used with the entry's uuid as its key.
     */
    fun getJournalWithAsset(uuid: String): Single<app.db.entity.DbJournalWithAsset> = journalDao.observeByName(uuid)

    /**
     * The itinerary's entries as the journal shows them, each with its photo's local path.
     */
    fun fetchJournalList(itineraryId: Long, hasParticipants: Boolean): Single<List<app.journal.model.JournalItem>> =
        queryJournalsAsync(itineraryId).map { journals ->
            val now = System.currentTimeMillis()
            // Each entry's photo path comes from its asset row. Entries without an asset id, or
            // whose asset row is gone, get a null path.
            journals.map { buildJournalItem(it, now, hasParticipants, it.assetId?.let { id -> galsatiaDatabase.assetDao().getAssetEntity(id)?.localPath }) }
        }

    /**
     * The date line names the author when the trip has several participants.
     */
    fun buildJournalItem(journal: DbJournal, now: Long, hasParticipants: Boolean, path: String?): app.journal.model.JournalItem {
        // addedAt is converted to a local date-time and printed as a medium date.
        val date = galsatia.pgs.com.galsatia.utils.TimeMath.printMediumDate(galsatia.pgs.com.galsatia.utils.TimeMath.localDateTime(journal.addedAt))
        // For example, with participants and username "guide1" the line reads "guide1, " and then
        // the date. With a null or empty username, or without participants, only the date is
        // shown.
        val dateText = if (hasParticipants && !journal.username.isNullOrEmpty()) "${journal.username}, $date" else date
        // The sync action goes into the item alongside the text and photo path.
        return app.journal.model.JournalItem(journal.uuid, journal.day, journal.syncAction, dateText, journal.content, path)
    }

    /**
     * Moves the entry to another day, or next to another entry of a day; the moved entries wait as
     * POST_ADD until the next sync sends them.
     */
    fun moveJournal(target: app.journal.model.JournalsViewModel.JournalAction.PageNavigation, uuid: String): Completable = Completable.fromAction {
        // An unknown uuid ends the move without changes.
        val journal = journalDao.findDailyByKey(uuid) ?: return@fromAction
        // All rows touched by this move share this one timestamp.
        val now = System.currentTimeMillis()
        // A day move clears the position, while a move next to an entry renumbers the whole day.
        when (target) {
            is app.journal.model.JournalsViewModel.JournalAction.PageNavigation.DayNavigation ->
                journalDao.update(journal.copy(day = target.dayNumber, position = null, lastUpdated = now, syncAction = SyncAction.POST_ADD))
            is app.journal.model.JournalsViewModel.JournalAction.PageNavigation.JournalNavigation -> {
                // An unknown target entry also ends the move without changes.
                val other = journalDao.findDailyByKey(target.uuid) ?: return@fromAction
                // The moved entry is left out of its target day's list, so moving within the same
                // day does not count it twice.
                val dayJournals = journalDao.getAllForDay(other.itineraryId, other.day).orEmpty().filterNotNull()
                    .filter { it.uuid != uuid }.toMutableList()
                // The target's index in that list is the reference point for the insertion.
                val index = dayJournals.indexOfFirst { it.uuid == other.uuid }
                // Next places the entry after the target; any other JournalNavigation places it
                // before.
                val isNext = target is app.journal.model.JournalsViewModel.JournalAction.PageNavigation.JournalNavigation.Next
                // E.g. with [A, B, C] and target B, Next gives [A, B, X, C] and the other case
                // gives [A, X, B, C].
                dayJournals.add(if (isNext) index + 1 else index, journal.copy(day = other.day))
                // Every entry of the day is renumbered from 0 and marked POST_ADD, so the whole
                // day is resent on the next sync.
                dayJournals.forEachIndexed { position, it ->
                    journalDao.update(it.copy(position = position, lastUpdated = now, syncAction = SyncAction.POST_ADD))
                }
            }
        }
    }
}
