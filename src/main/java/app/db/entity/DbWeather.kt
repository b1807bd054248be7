/*
 * Room table caching weather JSON per location. The unique index allows one row per itinerary and
 * location pair, so a second insert for that pair conflicts.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "weather",
    indices = [Index(value = ["itineraryId", "locationId"], unique = true)])
data class DbWeather(
    @PrimaryKey (autoGenerate = true)
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val locationId: Long,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val itineraryId: Long,
    val json: String
)
