/*
 * Converts a LatLng to a Mapbox Point, whose factory takes longitude first.
 */
package app.util

import com.mapbox.geojson.Point

fun LatLng.toPoint(): Point = Point.fromLngLat(longitude, latitude)
