/*
 * A Room row in the directories table, keyed by backendDirectoryId, which is marked autoGenerate.
 * The properties id, name, content and order are read-only aliases of backendDirectoryId, title,
 * description and position.
 */
package mp

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "directories")
data class DbDirectory(
    @PrimaryKey(autoGenerate = true)
    val backendDirectoryId: Long,
    val title: String,
    val description: String,
    val type: String?,
    val itineraryId: Long,
    val backgroundImageId: Long?,
    val videoId: Long?,
    val parentId: Long?,
    val weekdaysRestriction: Int,
    val position: Int,
    val entityType: String,
) {
    val id: Long get() = backendDirectoryId

    val name: String get() = title

    val content: String get() = description

    val order: Int get() = position
}
