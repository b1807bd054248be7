package app.itinerary3

import androidx.room.Dao
import androidx.room.Query
import app.db.entity.DbDailyDocument

@Dao
interface DailyDocumentRepository : BaseDao2<DbDailyDocument> {
    @Query("DELETE FROM daily_document WHERE dailyId IN (SELECT id FROM daily WHERE itineraryId = :itineraryId)")
    fun deleteByItinerary(itineraryId: Long)

    @Query("DELETE FROM daily_document WHERE dailyId = :dailyId")
    fun deleteByDaily(dailyId: Long)

    fun findByDaily(dailyId: Long): List<DbDailyDocument>
}
