// Stand-in for com.mapbox.maps.plugin.locationcomponent of the Mapbox Maps SDK (the registry does not serve the
// SDK): the plugin keeps its settings in memory and draws no puck.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.PluginSettings

class LocationComponentSettings : PluginSettings() {
    var pulsingEnabled = false
    var puckBearingEnabled = false
}

class LocationComponentPlugin internal constructor() {
    private val current = LocationComponentSettings().apply { enabled = false }

    var enabled: Boolean
        get() = current.enabled
        set(value) { current.enabled = value }

    var pulsingEnabled: Boolean
        get() = current.pulsingEnabled
        set(value) { current.pulsingEnabled = value }

    fun getSettings(): LocationComponentSettings = current

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        current.block()
    }
}

val MapView.location: LocationComponentPlugin get() = getPlugin("MAPBOX_LOCATION_COMPONENT_PLUGIN_ID") { LocationComponentPlugin() }
