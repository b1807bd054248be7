/*
 * Room table of buttons owned by a parent row through ownerId, each with a label, segue, icon
 * path, optional webpage and optional asset. The composite index serves queries filtering by
 * owner, label and segue.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "buttons",
    indices = [Index(value = ["ownerId","label", "segue"])]
)
data class DbButton(
    @PrimaryKey (autoGenerate = true)
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val buttonId: Long = 0,
    val label: String = "",
    val segue: String = "",
    val iconPath: String = "",
    val webpageUrl: String? = null,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val ownerId: Long = 0,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val assetId: Long? = null
)
