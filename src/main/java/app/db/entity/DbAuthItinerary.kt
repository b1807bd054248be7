/*
 * Room table of itinerary entries tied to an authenticated user name, keyed by the pair of id and
 * itineraryId. The same itinerary id can appear under several id values. The index on authUserName
 * serves lookups by user. Booking details are stored as nullable strings. The name getter simply
 * returns authUserName.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "auth_itineraries",
    primaryKeys = ["id", "itineraryId"],
    indices = [Index(value = ["authUserName"])]
)
data class DbAuthItinerary(
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val id: Long,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val itineraryId: Long,
    val refNumber: String,
    val type: Itinerary.ItemKind,
    val label: String?,
    val destination: String?,
    val holidayType: String?,
    val date: String?,
    val authUserName: String?,
    val friendlyName: String?,
    val bookingName: String?,
    val bookingEmail: String?,
    val bookingStartDate: String?,
    val bookingEndDate: String?,
    val isDefault: Boolean,
    val inProgress: Boolean,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val assetId: Long?) {
    val name: String? get() = authUserName
}
