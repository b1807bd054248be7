/*
 * Room table holding one stay record per itinerary, with guest name, email and start and end
 * timestamps. itineraryId is supplied rather than generated. The ignored properties mirror the
 * timestamps without adding columns.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(
    tableName = "stay_data"
)
data class DbStayData(
    @PrimaryKey (autoGenerate = false)
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val itineraryId: Long = 0,
    val name: String? = null,
    val email: String? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val startTimestamp: Long? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val endTimestamp: Long? = null
) {
    /**
     * Set once from the constructor value, so it equals startTimestamp and is not persisted by
     * Room.
     */
    @Ignore
    val startTime: Long? = startTimestamp

    @Ignore
    val endTime: Long? = endTimestamp
}
