// Stand-in for the UI plugins of the Mapbox Maps SDK (gestures, compass, scale bar, attribution, logo, location
// component; the registry does not serve the SDK): each plugin keeps its settings so tests can read them back.
package com.mapbox.maps.plugin

open class PluginSettings {
    var enabled: Boolean = true
}
