package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the row id on insert. Emails are not constrained to be unique.
 */
@Entity(tableName = "membership_emails")
data class DbAuthEmail(
    @PrimaryKey (autoGenerate = true)
    val id: Long = 0,
    val email: String
)
