/*
 * Room row of reference_history recording a reference code, when it was inserted and whether it is
 * an inspiration code; only insertTime can change after creation.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reference_history")
data class ReferenceCodeInfo(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val refCode: String,
    var insertTime: Long,
    val isInspiration: Boolean,
)
