/*
 * Converts a database location row into LocationData; the caller supplies position, and the
 * coordinates always become a non-null LatLng.
 */
package app.itinerary2

import app.db.entity.DbLocation
import app.util.LatLng

fun DbLocation.toLocationData(position: Long): LocationData {
	return LocationData(
		id = id,
		name = name,
		latLng = LatLng(latitude = latitude, longitude = longitude),
		itineraryId = itineraryId,
		position = position,
		webpageUrl = webpageUrl,
		assetId = assetId
	)
}
