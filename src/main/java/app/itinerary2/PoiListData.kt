/*
 * Bundles the inputs for building the POI list: the POIs, the locations, optional selection ids,
 * the distance unit and an icon update value.
 */
package app.itinerary2

import app.db.entity.DbLocation
import app.itinerary5.Poi
import app.util.DistanceUnit

data class PoiListData(
	val pois: List<Poi>,
	val locations: List<LocationData>,
	val dailyLocationId: Long?,
	val selectedPoiIconIds: List<Int>?,
	val selectedPoiObjectIds: List<Long>?,
	val selectedLocationId: Long?,
	val distanceUnit: DistanceUnit,
	val poiIconsLastUpdate: Long
)
