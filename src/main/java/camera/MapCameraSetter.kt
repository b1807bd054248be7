/*
 * Applies camera options to a Mapbox map at once, without animation.
 */
package camera

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

object MapCameraSetter {
    fun setCamera(mapboxMap: MapboxMap, cameraOptions: CameraOptions) {
        mapboxMap.setCamera(cameraOptions)
    }
}
