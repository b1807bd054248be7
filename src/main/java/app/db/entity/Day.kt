/*
 * Room entity in the operator_info table holding per-itinerary contact details such as name,
 * address, phone, email, website and social links.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "operator_info")
data class Day(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val itineraryId: Long,
    val intro: String?,
    val name: String?,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val website: String?,
    val facebookUrl: String?,
    val twitterUrl: String?,
    val instagramUrl: String?,
)
