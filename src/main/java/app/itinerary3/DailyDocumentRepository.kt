/*
 * Room DAO contract for daily_document rows, grouped by dailyId; DailyDocumentDao implements it
 * directly on the database, including findByDaily, which carries no query here.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.db.entity.DbDailyDocument
import app.db.entity.DbDailyDocumentWithAsset

@Dao
interface DailyDocumentRepository : BaseDao2<DbDailyDocument> {
    /**
     * Rows are reached through the daily table because daily_document stores only dailyId.
     */
    @Query("DELETE FROM daily_document WHERE dailyId IN (SELECT id FROM daily WHERE itineraryId = :itineraryId)")
    fun deleteByItinerary(itineraryId: Long)

    @Transaction
    @Query("SELECT * FROM daily_document WHERE dailyId = :dailyId")
    fun getDailyItemsWithAssets(dailyId: Long): List<DbDailyDocumentWithAsset>

    @Query("DELETE FROM daily_document WHERE dailyId = :dailyId")
    fun deleteByDaily(dailyId: Long)

    fun findByDaily(dailyId: Long): List<DbDailyDocument>
}
