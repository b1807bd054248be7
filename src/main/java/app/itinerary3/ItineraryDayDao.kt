/*
 * Declares the data-access contract for the journal entries of an itinerary: lookups by key, by
 * itinerary and day, and by sync action, plus deletion per itinerary. Two default methods build on
 * the abstract ones: observeForDaysWithSync defers getAllForSyncActions into a Single, and
 * deleteByItinerary forwards to deleteAllForItinerary.
 */
package app.itinerary3

import io.reactivex.Single
import app.db.entity.DbDaily
import app.db.entity.DbJournal
import app.db.entity.DbJournalWithAsset
import app.db.entity.DbJournal.SyncAction
import kotlin.collections.toList

interface ItineraryDayDao : BaseDao2<Any> {

	fun findDailyByKey(accessKey: String): DbJournal?

	fun getDaysForItinerary(itineraryId: Long): List<DbJournalWithAsset>

	fun getAllForDay(
		itineraryId: Long,
		day: Int,
		syncAction: SyncAction = SyncAction.DELETE,
	): List<DbJournal?>?

	fun getAllForItineraryWithSync(itineraryId: Long, syncAction: SyncAction = SyncAction.DELETE): List<DbJournal?>?

	fun getAllForSyncActions(itineraryId: Long, syncActions: List<SyncAction>): List<DbJournal>

	fun deleteAllForItinerary(itineraryId: Long)

	fun getJournalsToDelete(itineraryId: Long, syncAction: SyncAction = SyncAction.DELETE): List<DbJournal?>?

	fun findSyncAction(key: String): SyncAction?

	fun observeByName(name: String): Single<DbJournalWithAsset>

	/**
	 * Passes the vararg actions through toList into getAllForSyncActions. Calling it with no
	 * actions still runs that lookup for the itinerary.
	 */
	fun observeForDaysWithSync(itineraryId: Long, vararg syncAction: SyncAction): Single<List<DbJournal>> {
		// fromCallable defers the lookup until subscription and runs it again for each subscriber,
		// on that subscriber's scheduler.
		return Single.fromCallable { getAllForSyncActions(itineraryId, syncAction.toList()) }
	}

	fun deleteByItinerary(itineraryId: Long) = deleteAllForItinerary(itineraryId)
}
