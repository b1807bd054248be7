// Stand-in for com.mapbox.maps.plugin.scalebar of the Mapbox Maps SDK (the registry does not serve the SDK): the
// plugin keeps its settings in memory.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.PluginSettings

class ScaleBarSettings : PluginSettings()

class ScaleBarPlugin internal constructor() {
    private val current = ScaleBarSettings()

    var enabled: Boolean
        get() = current.enabled
        set(value) { current.enabled = value }

    fun getSettings(): ScaleBarSettings = current

    fun updateSettings(block: ScaleBarSettings.() -> Unit) {
        current.block()
    }
}

val MapView.scalebar: ScaleBarPlugin get() = getPlugin("MAPBOX_SCALEBAR_PLUGIN_ID") { ScaleBarPlugin() }
