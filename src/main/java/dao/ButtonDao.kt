/*
 * Room access to the button table: replacing inserts, deletes by owner or by itinerary, and
 * transactional reads that return buttons together with their assets.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.db.entity.DbButton
import app.db.entity.DbButtonWithAsset

@Dao
interface ButtonDao {
    /**
     * On a key conflict REPLACE overwrites the existing row, and the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbButton): Long

    /**
     * Deletes the buttons whose ownerId matches the backendDirectoryId of any directory in the
     * itinerary; buttons with other owners are left untouched.
     */
    @Query("""
        DELETE FROM button WHERE buttonId IN (
                    SELECT b.buttonId FROM button AS b
                    INNER JOIN directories AS d ON d.backendDirectoryId = b.ownerId
                    WHERE d.itineraryId = :itineraryId
                )
    """)
    fun deleteByItineraryId(itineraryId: Long)

    @Query("DELETE from button WHERE ownerId = :ownerId")
    fun deleteByOwnerId(ownerId: Long)

    @Transaction
    @Query("SELECT * FROM button WHERE ownerId = :ownerId")
    fun findByOwner(ownerId: Long): List<DbButtonWithAsset>

    @Transaction
    @Query("SELECT * FROM button WHERE buttonId = :buttonId")
    fun findById(buttonId: Long): DbButtonWithAsset?
}
