package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Class to encapsulate a Client record in the database
@Entity(tableName = "clients")
data class DbClient(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val backendId: Long = 0,
    val fullName: String,
    val friendlyName: String? = null,
    val hasPersonalisedContent: Boolean = false,
    val isCurrentForAuthenticatedUser: Boolean? = null,
    val itineraryId: Long
)
