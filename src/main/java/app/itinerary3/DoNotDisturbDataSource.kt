/*
 * Room DAO for donotdisturbs rows, read and written per itinerary id; inserts replace a clashing
 * row.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.DbDoNotDisturb
import io.reactivex.Flowable

@Dao
interface DoNotDisturbDataSource {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(doNotDisturb: DbDoNotDisturb): Long

    /**
     * Changes validUntil on every row of that itinerary, and does nothing if the itinerary has no
     * rows.
     */
    @Query("UPDATE donotdisturbs SET validUntil = :validUntil WHERE itineraryId = :itineraryId")
    fun updateValidUntil(itineraryId: Long, validUntil: Long)

    @Query("DELETE FROM donotdisturbs WHERE itineraryId = :itineraryId")
    fun deleteByItineraryId(itineraryId: Long)

    /**
     * The Flowable emits again after each change to donotdisturbs.
     */
    @Query("SELECT * FROM donotdisturbs WHERE itineraryId = :itineraryId")
    fun observeByItineraryId(itineraryId: Long): Flowable<DbDoNotDisturb>
}
