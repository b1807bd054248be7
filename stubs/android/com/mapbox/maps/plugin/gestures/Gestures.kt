// Stand-in for com.mapbox.maps.plugin.gestures of the Mapbox Maps SDK (the registry does not serve the SDK):
// settings are kept in memory; map click listeners are called by the MapView on a tap.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

/**
 * Settings here are only stored and nothing in this stub reads them, while the SDK's gestures
 * plugin turns the matching map gestures on or off from them.
 */
class GesturesSettings {
    var rotateEnabled = true
    var pinchToZoomEnabled = true
    var scrollEnabled = true
    var pitchEnabled = true
    var doubleTapToZoomInEnabled = true
    var doubleTouchToZoomOutEnabled = true
    var quickZoomEnabled = true
    var simultaneousRotateAndPinchToZoomEnabled = true
}

class GesturesPlugin internal constructor(private val mapboxMap: MapboxMap) {
    private val current = GesturesSettings()

    fun getSettings(): GesturesSettings = current

    fun updateSettings(block: GesturesSettings.() -> Unit) {
        current.block()
    }

    var rotateEnabled: Boolean
        get() = current.rotateEnabled
        set(value) { current.rotateEnabled = value }

    var pitchEnabled: Boolean
        get() = current.pitchEnabled
        set(value) { current.pitchEnabled = value }

    var scrollEnabled: Boolean
        get() = current.scrollEnabled
        set(value) { current.scrollEnabled = value }

    fun addOnMapClickListener(listener: OnMapClickListener) {
        mapboxMap.addOnMapClickListener(listener)
    }

    fun removeOnMapClickListener(listener: OnMapClickListener) {
        mapboxMap.removeOnMapClickListener(listener)
    }
}

val MapView.gestures: GesturesPlugin get() = getPlugin("MAPBOX_GESTURES_PLUGIN_ID") { GesturesPlugin(mapboxMap) }

fun MapboxMap.addOnMapClickListener(onMapClickListener: OnMapClickListener) {
    mapClickListeners.add(onMapClickListener)
}

fun MapboxMap.removeOnMapClickListener(onMapClickListener: OnMapClickListener) {
    mapClickListeners.remove(onMapClickListener)
}
