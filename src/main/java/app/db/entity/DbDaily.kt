/*
 * Room entity for one day entry of an itinerary, optionally linked by id to an asset and a
 * location.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Room generates the row id when id is left at its default of 0.
 */
@Entity(tableName = "dailies")

data class DbDaily (
    @PrimaryKey(autoGenerate = true)
    val id: Long  = 0,
    val day: Int  = 0,
    val position: Int  = 0,
    val headline: String? = null,
    val shortInformation: String? = null,
    val hideDayInfo: Boolean = false,
    val assetId: Long? = null,
    val itineraryId: Long = 0,
    val locationId: Long? = null
): Serializable
