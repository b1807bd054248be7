/*
 * Room entity for a place in an itinerary, holding coordinates, display order and flags for maps,
 * weather and offline use.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The id is not generated, so each row keeps the id it is given, and inserting an id that already
 * exists conflicts.
 */
@Entity(tableName = "locations")
data class DbLocation(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val itineraryId: Long,
    val position: Long,
    val webpageUrl: String?,
    val showInMaps: Boolean,
    val showInWeather: Boolean,
    val availableOffline: Boolean,
    val timezoneName: String?,
    val assetId: Long?
): Serializable
