package app.itinerary3

import bi.u_2
import app.db.entity.DbDaily
import app.db.entity.DbJournal
import app.db.entity.DbJournal.SyncAction
import kj.r_2

interface ItineraryDayDao : BaseDao2 {

	fun findDailyByKey(accessKey: String): DbJournal?

	fun getDaysForItinerary(itineraryId: Long): List<DbDaily>?

	fun getAllForDay(
		itineraryId: Long,
		day: Int,
		syncAction: SyncAction = SyncAction.DELETE,
	): List<DbJournal?>?

	fun getAllForItineraryWithSync(itineraryId: Long, syncAction: SyncAction = SyncAction.DELETE): List<DbJournal?>?

	fun getAllForSyncActions(itineraryId: Long, syncActions: List<SyncAction?>?): List<DbJournal?>?

	fun deleteAllForItinerary(itineraryId: Long)

	/**
	 * Leaving out syncAction passes SyncAction.DELETE, as in the other defaulted queries.
	 */
	fun getJournalsToDelete(itineraryId: Long, syncAction: SyncAction = SyncAction.DELETE): List<DbJournal?>?

	fun findSyncAction(key: String): SyncAction?

	fun observeByName(name: String): u_2<List<DbJournal?>?>

	/**
	 * Passes the vararg actions through r_2.K0 into getAllForSyncActions. Calling it with no
	 * actions still runs that lookup for the itinerary.
	 */
	fun observeForDaysWithSync(itineraryId: Long, vararg syncAction: SyncAction): u_2<List<DbJournal?>?> {
		return u_2.p { getAllForSyncActions(itineraryId, r_2.K0(syncAction)) }
	}

}
