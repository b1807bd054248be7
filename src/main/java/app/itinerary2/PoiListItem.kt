/*
 * One POI row ready to display; distance may be null, while distanceBasedOnUnit holds the text
 * that is shown.
 */
package app.itinerary2

import app.itinerary5.Poi

data class PoiListItem(
	val id: Long,
	val title: String,
	val description: String,
	val iconId: Int,
	val iconLabel: String,
	val iconPath: String,
	val distance: Double?,
	val distanceBasedOnUnit: String,
	val type: Poi.PoiType
)
