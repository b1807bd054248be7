/*
 * Room entity for the document table: a named entry of an itinerary with an optional web link,
 * position and asset.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "document")
data class DbDocument(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val webpageUrl: String?,
    val itineraryId: Long,
    val position: Int?,
    val category: Category,
    val assetId: Long?,
) {
    /**
     * Each category pairs a constant with a lowercase string in value.
     */
    enum class Category(val value: String) {
        TRAVEL("travel"),
        DESTINATION("destination"),
    }
}
