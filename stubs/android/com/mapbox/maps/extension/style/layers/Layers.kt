// Stand-in for com.mapbox.maps.extension.style.layers of the Mapbox Maps SDK (the registry does not serve the
// SDK): a layer keeps its properties as bindgen Values; the style extensions add, find and order layers.
package com.mapbox.maps.extension.style.layers

import com.mapbox.bindgen.Value
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer {
    abstract val layerId: String

    val properties = LinkedHashMap<String, Value>()

    var delegate: MapboxStyleManager? = null
        internal set

    abstract fun getType(): String

    val visibility: Visibility? get() = properties["visibility"]?.contents?.let { v -> Visibility.values().firstOrNull { it.value == v } }

    open fun visibility(visibility: Visibility): Layer = apply { properties["visibility"] = Value(visibility.value) }

    open fun minZoom(minZoom: Double): Layer = apply { properties["minzoom"] = Value(minZoom) }

    open fun maxZoom(maxZoom: Double): Layer = apply { properties["maxzoom"] = Value(maxZoom) }

    open fun slot(slot: String): Layer = apply { properties["slot"] = Value(slot) }

    open fun filter(filter: Value): Layer = apply { properties["filter"] = filter }
}

fun MapboxStyleManager.getLayer(layerId: String): Layer? = styleData.layers.firstOrNull { it.layerId == layerId }

/**
 * A second layer whose id is already in the list is appended too, whereas the SDK refuses to add a
 * layer whose id already exists in the style.
 */
fun MapboxStyleManager.addLayer(layer: Layer) {
    layer.delegate = this
    styleData.layers.add(layer)
}

fun MapboxStyleManager.addLayerBelow(layer: Layer, below: String?) {
    layer.delegate = this
    val index = styleData.layers.indexOfFirst { it.layerId == below }
    if (index < 0) styleData.layers.add(layer) else styleData.layers.add(index, layer)
}

fun MapboxStyleManager.addLayerAbove(layer: Layer, above: String?) {
    layer.delegate = this
    val index = styleData.layers.indexOfFirst { it.layerId == above }
    if (index < 0) styleData.layers.add(layer) else styleData.layers.add(index + 1, layer)
}

fun MapboxStyleManager.addLayerAt(layer: Layer, index: Int?) {
    layer.delegate = this
    if (index == null || index !in 0..styleData.layers.size) styleData.layers.add(layer) else styleData.layers.add(index, layer)
}
