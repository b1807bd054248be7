package app.itinerary.overlay

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.map.model.PointOfInterest

@Dao
interface PointOfInterestDao {
    @Delete
    fun delete(obj: PointOfInterest): Int

    @Query("SELECT * FROM point_of_interest WHERE id = :id")
    fun findById(id: Long): PointOfInterest?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: PointOfInterest): Long

    @Upsert
    fun upsert(obj: PointOfInterest): Long
}
