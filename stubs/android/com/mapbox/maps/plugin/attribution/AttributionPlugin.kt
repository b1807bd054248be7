// Stand-in for com.mapbox.maps.plugin.attribution of the Mapbox Maps SDK (the registry does not serve the SDK): the
// plugin keeps its settings in memory.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.PluginSettings

class AttributionSettings : PluginSettings()

class AttributionPlugin internal constructor() {
    private val current = AttributionSettings()

    var enabled: Boolean
        get() = current.enabled
        set(value) { current.enabled = value }

    fun getSettings(): AttributionSettings = current

    fun updateSettings(block: AttributionSettings.() -> Unit) {
        current.block()
    }
}

val MapView.attribution: AttributionPlugin get() = getPlugin("MAPBOX_ATTRIBUTION_PLUGIN_ID") { AttributionPlugin() }
