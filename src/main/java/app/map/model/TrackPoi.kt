/*
 * Room table linking a track to a POI, one row per pair.
 */
package app.map.model

import androidx.room.Entity

@Entity(tableName = "track_poi", primaryKeys = ["trackId", "poiId"])
data class TrackPoi(
    val trackId: Long,
    val poiId: Long,
)
