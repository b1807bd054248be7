/*
 * Room row of the menu_button table that describes one menu button by its label, segue target,
 * icon and an optional start and end window, each tied to an itinerary or a daily id; the
 * read-only properties below only give existing fields another name.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "menu_button")
data class MenuButton(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val itineraryId: Long? = null,
    val dailyId: Long? = null,
    val label: String,
    val segue: String,
    val segueId: Long? = null,
    val iconId: Int,
    val startAt: Int? = null,
    val endAt: Int? = null,
    val startAtRelativeTo: String? = null,
    val endAtRelativeTo: String? = null,
    val requirePersonalDetails: Boolean? = null,
) {
    val startDate: String? get() = startAtRelativeTo

    val endDate: String? get() = endAtRelativeTo

    val startOffset: Int? get() = startAt

    val endOffset: Int? get() = endAt

    /**
     * Returns requirePersonalDetails as it is, so a null stays null instead of becoming false.
     */
    val isHidden: Boolean? get() = requirePersonalDetails
}
