/*
 * Room table holding at most one label per screen per itinerary. Its foreign key ties itineraryId
 * to an Itinerary row, so that row must exist.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(tableName = "screen_labels",
    primaryKeys = ["screen", "itineraryId"],
    foreignKeys = [ForeignKey(
        entity = Itinerary::class,
        parentColumns = ["itineraryId"],
        childColumns = ["itineraryId"]
    )]
)
data class DbScreenLabel(
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val itineraryId: Long,
    val screen: String,
    val label: String
)
