package app.itinerary3

import app.db.entity.DbAuthItinerary
import app.db.entity.DbAuthItineraryWithAsset
import kotlinx.coroutines.flow.Flow

interface AuthEmailDao : BaseDao<DbAuthItinerary> {

    /**
     * Replaces the entire list: deletes all rows, then inserts [emails].
     */
    suspend fun replaceAllInTransaction(emails: List<DbAuthItinerary>) {
        // Deleting first means rows missing from emails are gone afterwards. An empty list leaves
        // the table empty.
        deleteAll()
        upsertAll(emails)
    }

    suspend fun deleteAll()

    fun getById(id: Long): DbAuthItinerary?

    /**
     * Observes the cached list.
     */
    fun observeAll(): Flow<List<DbAuthItinerary>>

    suspend fun getAllAsync(): List<DbAuthItinerary>

    /**
     * Returns the current list.
     */
    fun getAllNow(): List<DbAuthItinerary>

    fun getAllWithAsset(): List<DbAuthItineraryWithAsset>
}
