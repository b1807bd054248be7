// Stand-in for the style classes of the Mapbox Maps SDK (com.mapbox.maps.Style and MapboxStyleManager; the
// registry does not serve the SDK): a style keeps its URI, sources, layers, images and projection in memory, so
// tests can read back what the app put on the map.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.bindgen.DataRef
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.projection.generated.Projection
import com.mapbox.maps.extension.style.sources.Source

/** What one map's style holds; the map and its Style objects share one. */
class StyleData {
    var styleURI: String = ""
    var styleLoaded = false
    val sources = LinkedHashMap<String, Source>()
    val layers = mutableListOf<Layer>()
    val images = LinkedHashMap<String, Bitmap>()
    var projection: Projection? = null
    internal val listeners = mutableListOf<() -> Unit>()
}

class StyleObjectInfo(val id: String, val type: String) {
    override fun toString() = "StyleObjectInfo(id=$id, type=$type)"
}

class Image(val width: Int, val height: Int, val data: DataRef)

open class MapboxStyleManager(val styleData: StyleData) {
    val styleURI: String get() = styleData.styleURI

    val styleLayers: List<StyleObjectInfo> get() = styleData.layers.map { StyleObjectInfo(it.layerId, it.getType()) }

    val styleSources: List<StyleObjectInfo> get() = styleData.sources.values.map { StyleObjectInfo(it.sourceId, it.getType()) }

    fun isStyleLoaded(): Boolean = styleData.styleLoaded

    fun styleLayerExists(layerId: String): Boolean = styleData.layers.any { it.layerId == layerId }

    fun styleSourceExists(sourceId: String): Boolean = styleData.sources.containsKey(sourceId)

    fun removeStyleLayer(layerId: String): Expected<String, None> =
        if (styleData.layers.removeAll { it.layerId == layerId }) ExpectedFactory.createNone()
        else ExpectedFactory.createError("Layer $layerId is not in style")

    fun removeStyleSource(sourceId: String): Expected<String, None> =
        if (styleData.sources.remove(sourceId) != null) ExpectedFactory.createNone()
        else ExpectedFactory.createError("Source $sourceId is not in style")

    fun addImage(imageId: String, bitmap: Bitmap): Expected<String, None> {
        styleData.images[imageId] = bitmap
        return ExpectedFactory.createNone()
    }

    fun getStyleImage(imageId: String): Bitmap? = styleData.images[imageId]

    fun hasStyleImage(imageId: String): Boolean = styleData.images.containsKey(imageId)

    fun removeStyleImage(imageId: String): Expected<String, None> {
        styleData.images.remove(imageId)
        return ExpectedFactory.createNone()
    }

    /**
     * Gives a bare Value, or null for a missing layer or unset property, whereas the SDK returns a
     * StylePropertyValue that carries the property's kind.
     */
    fun getStyleLayerProperty(layerId: String, property: String): Value? =
        styleData.layers.firstOrNull { it.layerId == layerId }?.properties?.get(property)

    /**
     * Any property name and value is stored unchecked; the SDK checks both against the style spec
     * and returns an error for ones it rejects.
     */
    fun setStyleLayerProperty(layerId: String, property: String, value: Value): Expected<String, None> {
        val layer = styleData.layers.firstOrNull { it.layerId == layerId }
            ?: return ExpectedFactory.createError("Layer $layerId is not in style")
        layer.properties[property] = value
        return ExpectedFactory.createNone()
    }
}

class Style(styleData: StyleData) : MapboxStyleManager(styleData) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    companion object {
        const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v12"
        const val OUTDOORS = "mapbox://styles/mapbox/outdoors-v12"
        const val LIGHT = "mapbox://styles/mapbox/light-v11"
        const val DARK = "mapbox://styles/mapbox/dark-v11"
        const val SATELLITE = "mapbox://styles/mapbox/satellite-v9"
        const val SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v12"
        const val STANDARD = "mapbox://styles/mapbox/standard"
    }
}
