/*
 * Room journal entity keyed by a caller-supplied uuid, holding one entry's day, content, author
 * flags, timestamps and pending sync action; it is Serializable.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "journal")
data class DbJournal(
    @PrimaryKey(autoGenerate = false)
    val uuid: String,
    val addedAt: Long,
    val username: String?,
    val day: Int,
    val position: Int?,
    val content: String?,
    val isOwner: Boolean,
    val imageLastUpdated: Long?,
    val lastUpdated: Long,
    val syncAction: SyncAction,
    val itineraryId: Long,
    val assetId: Long?,
) : java.io.Serializable {
    enum class SyncAction(val value: String) {
        NONE("none"),
        POST_ADD("post_add"),
        DELETE("delete"),
    }

    /**
     * Read-only alias of day.
     */
    val dayNumber: Int get() = day
}
