package app.itinerary2

import app.db.entity.DbLocation
import app.util.DistanceUnit

/**
 * The nullable ids and selection lists may be null as well as empty.
 */
data class PoiListData(
	val pois: List<PoiListItem>,
	val locations: List<DbLocation>,
	val dailyLocationId: Long?,
	val selectedPoiIconIds: List<Long>?,
	val selectedPoiObjectIds: List<Long>?,
	val selectedLocationId: Long?,
	val distanceUnit: DistanceUnit,
	val poiIconsLastUpdate: Long
)
