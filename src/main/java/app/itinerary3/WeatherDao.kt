/*
 * Room access to weather rows keyed by location and by itinerary: insert-or-replace, update,
 * lookup, a count and deletes.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.db.entity.DbWeather

@Dao
interface WeatherDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbWeather): Long

    /**
     * Matches the row by primary key and returns the number of rows updated.
     */
    @Update
    fun update(obj: DbWeather): Int

    @Query("DELETE FROM weather WHERE locationId = :locationId")
    fun deleteByLocationId(locationId: Long)

    /**
     * Returns null when no row matches; when several rows share the location, Room yields the
     * first.
     */
    @Query("SELECT * FROM weather WHERE locationId = :locationId")
    fun findByLocationId(locationId: Long): DbWeather?

    @Query("SELECT COUNT(*) FROM weather WHERE itineraryId = :itineraryId")
    fun countByItineraryId(itineraryId: Long): Int

    @Query("DELETE FROM weather WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long)

    fun deleteByLocation(locationId: Long) = deleteByLocationId(locationId)
}
