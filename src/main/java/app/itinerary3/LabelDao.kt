/*
 * Room DAO for the screen_label table, where rows are addressed by itinerary id plus screen name.
 * It reads a row's label or checks that such a row exists, inserts or updates rows, and deletes
 * every row of one itinerary.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.entity.DbScreenLabel
import io.reactivex.Single

@Dao
interface LabelDao {
    @Query("DELETE FROM screen_label WHERE itineraryId = :itineraryId")
    fun deleteByItineraryId(itineraryId: Long)

    /**
     * Returns null when no row matches the itinerary and screen pair.
     */
    @Query("SELECT label FROM screen_label WHERE itineraryId = :itineraryId AND screen = :screen")
    fun getLabelName(itineraryId: Long, screen: String): String?

    @Query("SELECT EXISTS(SELECT * FROM screen_label WHERE itineraryId = :itineraryId AND screen = :screen)")
    fun exists(itineraryId: Long, screen: String): Boolean

    /**
     * REPLACE lets a row that clashes on a unique or primary key overwrite the old row; the Single
     * emits the new row ids in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllAndGetIds(list: List<DbScreenLabel>): Single<List<Long>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbScreenLabel): Long

    @Update
    fun update(obj: DbScreenLabel): Int
}
