// Stand-in for com.mapbox.maps.plugin.compass of the Mapbox Maps SDK (the registry does not serve the SDK): the
// plugin keeps its settings in memory.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.PluginSettings

class CompassSettings : PluginSettings()

class CompassPlugin internal constructor() {
    private val current = CompassSettings()

    var enabled: Boolean
        get() = current.enabled
        set(value) { current.enabled = value }

    fun getSettings(): CompassSettings = current

    fun updateSettings(block: CompassSettings.() -> Unit) {
        current.block()
    }
}

val MapView.compass: CompassPlugin get() = getPlugin("MAPBOX_COMPASS_PLUGIN_ID") { CompassPlugin() }
