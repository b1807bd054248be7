// Stand-in for com.mapbox.maps.plugin.viewport of the Mapbox Maps SDK (the registry does not serve the SDK): an
// overview state fits the camera to its geometry when the viewport transitions to it.
package com.mapbox.maps.plugin.viewport

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.viewport.data.OverviewViewportStateOptions
import com.mapbox.maps.plugin.viewport.state.OverviewViewportState
import com.mapbox.maps.plugin.viewport.state.ViewportState

fun interface CompletionListener {
    fun onComplete(isFinished: Boolean)
}

class ViewportPlugin internal constructor(private val mapView: MapView) {
    var status: ViewportState? = null
        private set

    fun makeOverviewViewportState(options: OverviewViewportStateOptions): OverviewViewportState =
        OverviewViewportState(mapView.mapboxMap, options)

    fun transitionTo(targetState: ViewportState, completionListener: CompletionListener? = null): Boolean {
        status = targetState
        targetState.apply()
        completionListener?.onComplete(true)
        return true
    }

    fun idle() {
        status = null
    }
}

val MapView.viewport: ViewportPlugin get() = getPlugin("MAPBOX_VIEWPORT_PLUGIN_ID") { ViewportPlugin(this) }
