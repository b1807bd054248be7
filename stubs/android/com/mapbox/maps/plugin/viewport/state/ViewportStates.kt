// Stand-in for com.mapbox.maps.plugin.viewport.state of the Mapbox Maps SDK (the registry does not serve the SDK).
package com.mapbox.maps.plugin.viewport.state

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.viewport.data.OverviewViewportStateOptions

interface ViewportState {
    fun apply()
}

class OverviewViewportState internal constructor(private val mapboxMap: MapboxMap, var options: OverviewViewportStateOptions) : ViewportState {
    override fun apply() {
        val camera = mapboxMap.cameraForGeometry(options.geometry, options.padding, options.bearing, options.pitch)
        if (camera.center != null) mapboxMap.setCamera(camera)
    }
}
