/*
 * Pairs a Poi with a selection flag, exposing its type and a summary string with id, name, type,
 * waypoint and nested counts.
 */
package app.map2

import app.itinerary5.Poi

data class PoiObjectItem(val poi: Poi, val selected: Boolean) {
    val type
        get() = poi.type()

    override fun toString(): String {
        return "PoiObjectItem" +
                " (poiId=${poi.id()}, label=${poi.name()}," +
                " type=$type, waypoints=[size=${poi.waypoints().size}]," +
                "  nested=[size=${poi.nested().size}])"
    }

    val isSelected: Boolean get() = selected
}
