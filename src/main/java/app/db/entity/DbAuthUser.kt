/*
 * Room row in the membership table holding one email and generated id.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "membership")
data class DbAuthUser(
    @PrimaryKey (autoGenerate = true)
    val id: Long = 0,
    val email: String
)
