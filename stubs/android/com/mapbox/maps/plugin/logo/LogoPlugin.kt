// Stand-in for com.mapbox.maps.plugin.logo of the Mapbox Maps SDK (the registry does not serve the SDK): the
// plugin keeps its settings in memory.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.PluginSettings

class LogoSettings : PluginSettings()

class LogoPlugin internal constructor() {
    private val current = LogoSettings()

    var enabled: Boolean
        get() = current.enabled
        set(value) { current.enabled = value }

    fun getSettings(): LogoSettings = current

    fun updateSettings(block: LogoSettings.() -> Unit) {
        current.block()
    }
}

val MapView.logo: LogoPlugin get() = getPlugin("MAPBOX_LOGO_PLUGIN_ID") { LogoPlugin() }
