/*
 * Room DAO for point_of_interest rows; getPoi forwards to findById, which returns null when no row
 * has that id.
 */
package app.itinerary.overlay

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.map.model.DbPointOfInterest

@Dao
interface PointOfInterestDao {
    @Delete
    fun delete(obj: DbPointOfInterest): Int

    @Query("SELECT * FROM point_of_interest WHERE id = :id")
    fun findById(id: Long): DbPointOfInterest?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbPointOfInterest): Long

    /**
     * Upsert updates a clashing row in place, whereas REPLACE on insert deletes that row and
     * inserts a new one.
     */
    @Upsert
    fun upsert(obj: DbPointOfInterest): Long

    fun getPoi(id: Long): DbPointOfInterest? = findById(id)
}
