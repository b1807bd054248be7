/*
 * Room converter turning a stored string back into an itinerary item kind.
 */
package app.db.entity

import androidx.room.TypeConverter

object TripTypeConverter {
    /**
     * Any string that matches no kind's value falls back to TRIP instead of failing.
     */
    @TypeConverter
    fun fromString(stringValue: String) =
        Itinerary.ItemKind.values().firstOrNull { it.value == stringValue } ?: Itinerary.ItemKind.TRIP
}
