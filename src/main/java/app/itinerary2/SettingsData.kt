/*
 * Groups the locations, an optional selected location id and the distance unit; distanceUnit just
 * returns selectedDistanceUnit.
 */
package app.itinerary2

import app.db.entity.DbLocation
import app.util.DistanceUnit

data class SettingsData(
	val locations: List<LocationData>,
	val selectedLocationId: Long?,
	val selectedDistanceUnit: DistanceUnit
) {
	val distanceUnit: DistanceUnit get() = selectedDistanceUnit
}
