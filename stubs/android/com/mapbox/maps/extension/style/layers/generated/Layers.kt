// Stand-in for the generated layers of the Mapbox Maps SDK (com.mapbox.maps.extension.style.layers.generated; the
// registry does not serve the SDK): each setter stores its property as a bindgen Value on the layer.
package com.mapbox.maps.extension.style.layers.generated

import android.graphics.Color
import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.layers.Layer

private fun colorValue(color: Int) = Value(
    "rgba(${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)}, ${Color.alpha(color) / 255.0})"
)

/**
 * Each layer class here has only a handful of setters, while the SDK's generated classes offer one
 * per style-spec property, such as lineCap on LineLayer.
 */
class CircleLayer(override val layerId: String, val sourceId: String) : Layer() {
    override fun getType() = "circle"

    fun circleColor(circleColor: Int) = apply { properties["circle-color"] = colorValue(circleColor) }
    fun circleColor(circleColor: String) = apply { properties["circle-color"] = Value(circleColor) }
    fun circleOpacity(circleOpacity: Double) = apply { properties["circle-opacity"] = Value(circleOpacity) }
    fun circleRadius(circleRadius: Double) = apply { properties["circle-radius"] = Value(circleRadius) }
    fun circleBlur(circleBlur: Double) = apply { properties["circle-blur"] = Value(circleBlur) }
    fun circleStrokeColor(circleStrokeColor: Int) = apply { properties["circle-stroke-color"] = colorValue(circleStrokeColor) }
    fun circleStrokeColor(circleStrokeColor: String) = apply { properties["circle-stroke-color"] = Value(circleStrokeColor) }
    fun circleStrokeOpacity(circleStrokeOpacity: Double) = apply { properties["circle-stroke-opacity"] = Value(circleStrokeOpacity) }
    fun circleStrokeWidth(circleStrokeWidth: Double) = apply { properties["circle-stroke-width"] = Value(circleStrokeWidth) }
    fun circleSortKey(circleSortKey: Double) = apply { properties["circle-sort-key"] = Value(circleSortKey) }
}

class RasterLayer(override val layerId: String, val sourceId: String) : Layer() {
    override fun getType() = "raster"

    fun rasterOpacity(rasterOpacity: Double) = apply { properties["raster-opacity"] = Value(rasterOpacity) }
    fun rasterFadeDuration(rasterFadeDuration: Double) = apply { properties["raster-fade-duration"] = Value(rasterFadeDuration) }
}

class LineLayer(override val layerId: String, val sourceId: String) : Layer() {
    override fun getType() = "line"

    fun lineColor(lineColor: Int) = apply { properties["line-color"] = colorValue(lineColor) }
    fun lineColor(lineColor: String) = apply { properties["line-color"] = Value(lineColor) }
    fun lineWidth(lineWidth: Double) = apply { properties["line-width"] = Value(lineWidth) }
    fun lineOpacity(lineOpacity: Double) = apply { properties["line-opacity"] = Value(lineOpacity) }
}

class SymbolLayer(override val layerId: String, val sourceId: String) : Layer() {
    override fun getType() = "symbol"

    fun iconImage(iconImage: String) = apply { properties["icon-image"] = Value(iconImage) }
    fun iconAllowOverlap(iconAllowOverlap: Boolean) = apply { properties["icon-allow-overlap"] = Value(iconAllowOverlap) }
    fun textField(textField: String) = apply { properties["text-field"] = Value(textField) }
    fun textAllowOverlap(textAllowOverlap: Boolean) = apply { properties["text-allow-overlap"] = Value(textAllowOverlap) }
}

fun circleLayer(layerId: String, sourceId: String, block: CircleLayer.() -> Unit) = CircleLayer(layerId, sourceId).apply(block)

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit) = RasterLayer(layerId, sourceId).apply(block)

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit) = LineLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)
