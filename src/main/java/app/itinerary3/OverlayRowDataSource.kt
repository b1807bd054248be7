/*
 * Room access to overlay_row rows: delete, insert-or-replace, and one inspiration's rows sorted by
 * ascending position.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity2.DbOverlayRow

@Dao
interface OverlayRowDataSource {
    @Delete
    fun delete(obj: DbOverlayRow): Int

    /**
     * REPLACE swaps out a row with the same key, and the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbOverlayRow): Long

    @Query("SELECT * FROM overlay_row WHERE inspirationId = :inspirationId ORDER BY position ASC")
    fun getRowsByInspirationId(inspirationId: Long): MutableList<DbOverlayRow>

    fun getByInspirationId(inspirationId: Long): MutableList<DbOverlayRow> = getRowsByInspirationId(inspirationId)
}
