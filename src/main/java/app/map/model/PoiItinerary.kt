/*
 * Room table linking itineraries to POIs, one row per pair because of the composite key, storing a
 * type and an optional position.
 */
package app.map.model

import androidx.room.Entity

@Entity(tableName = "poi_itinerary", primaryKeys = ["itineraryId", "poiId"])
data class PoiItinerary(
    val itineraryId: Long,
    val poiId: Long,
    val type: Type,
    val position: Int? = null,
) {
    enum class Type(val value: String) {
        POI("poi"),
        ROUTE("route"),
        TRACK("track"),
        NESTED_POI("nested_poi"),
    }
}
