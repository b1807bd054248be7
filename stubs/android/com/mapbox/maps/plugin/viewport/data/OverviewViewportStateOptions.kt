// Stand-in for com.mapbox.maps.plugin.viewport.data of the Mapbox Maps SDK (the registry does not serve the SDK).
package com.mapbox.maps.plugin.viewport.data

import com.mapbox.geojson.Geometry
import com.mapbox.maps.EdgeInsets

/**
 * maxZoom and animationDurationMs are only stored, because the overview state's apply here ignores
 * them, whereas the SDK caps the zoom and animates the transition.
 */
class OverviewViewportStateOptions private constructor(
    val geometry: Geometry,
    val padding: EdgeInsets,
    val bearing: Double?,
    val pitch: Double?,
    val maxZoom: Double?,
    val animationDurationMs: Long,
) {
    class Builder {
        private var geometry: Geometry? = null
        private var padding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
        private var bearing: Double? = 0.0
        private var pitch: Double? = 0.0
        private var maxZoom: Double? = null
        private var animationDurationMs = 1000L

        fun geometry(geometry: Geometry) = apply { this.geometry = geometry }
        fun padding(padding: EdgeInsets) = apply { this.padding = padding }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun pitch(pitch: Double?) = apply { this.pitch = pitch }
        fun maxZoom(maxZoom: Double?) = apply { this.maxZoom = maxZoom }
        fun animationDurationMs(duration: Long) = apply { animationDurationMs = duration }
        fun build() = OverviewViewportStateOptions(
            geometry ?: throw IllegalArgumentException("Missing required properties: geometry"),
            padding, bearing, pitch, maxZoom, animationDurationMs,
        )
    }
}
