/*
 * Points the camera at a location with a chosen zoom, facing north with no tilt, and hands the
 * options to MapCameraSetter.
 */
package app.map3

import camera.MapCameraSetter
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap

fun MapboxMap.moveCamera(
    point: Point,
    zoom: Double = 17.0,
    bottomPadding: Int = 0
) {
    MapCameraSetter.setCamera(
        this,
        CameraOptions.Builder()
            .padding(EdgeInsets(0.0, 0.0, bottomPadding.toDouble(), 0.0))
            .zoom(zoom)
            .center(point)
            .bearing(0.0)
            .pitch(0.0)
            .build()
    )
}
