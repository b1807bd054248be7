// Stand-in for the point and polyline annotations of the Mapbox Maps SDK
// (com.mapbox.maps.plugin.annotation.generated; the registry does not serve the SDK): the managers keep their
// annotations, layer properties and click listeners in memory.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.google.gson.JsonElement
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationManagerBase
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

fun interface OnPolylineAnnotationClickListener {
    fun onAnnotationClick(annotation: PolylineAnnotation): Boolean
}

class PointAnnotation internal constructor(id: Long, var point: Point) : Annotation<Point>(id) {
    override val geometry: Point get() = point
    var iconImage: String? = null
    var iconImageBitmap: Bitmap? = null
    var iconSize: Double? = null
    var iconAnchor: IconAnchor? = null
    var iconOffset: List<Double>? = null
    var iconColor: Int? = null
    var textField: String? = null
    var textColorInt: Int? = null
    var textSize: Double? = null
    var textAnchor: TextAnchor? = null
    var textOffset: List<Double>? = null
    var symbolSortKey: Double? = null
    var data: JsonElement? = null
}

class PointAnnotationOptions {
    var point: Point? = null
        private set
    var iconImage: String? = null
        private set
    var iconImageBitmap: Bitmap? = null
        private set
    var iconSize: Double? = null
        private set
    var iconAnchor: IconAnchor? = null
        private set
    var iconOffset: List<Double>? = null
        private set
    var iconColor: Int? = null
        private set
    var textField: String? = null
        private set
    var textColor: Int? = null
        private set
    var textSize: Double? = null
        private set
    var textAnchor: TextAnchor? = null
        private set
    var textOffset: List<Double>? = null
        private set
    var symbolSortKey: Double? = null
        private set
    var data: JsonElement? = null
        private set
    var draggable: Boolean = false
        private set

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(iconImage: String) = apply { this.iconImage = iconImage }
    fun withIconImage(iconImage: Bitmap) = apply { iconImageBitmap = iconImage }
    fun withIconSize(iconSize: Double) = apply { this.iconSize = iconSize }
    fun withIconAnchor(iconAnchor: IconAnchor) = apply { this.iconAnchor = iconAnchor }
    fun withIconOffset(iconOffset: List<Double>) = apply { this.iconOffset = iconOffset }
    fun withIconColor(iconColor: Int) = apply { this.iconColor = iconColor }
    fun withTextField(textField: String) = apply { this.textField = textField }
    fun withTextColor(textColor: Int) = apply { this.textColor = textColor }
    fun withTextSize(textSize: Double) = apply { this.textSize = textSize }
    fun withTextAnchor(textAnchor: TextAnchor) = apply { this.textAnchor = textAnchor }
    fun withTextOffset(textOffset: List<Double>) = apply { this.textOffset = textOffset }
    fun withSymbolSortKey(symbolSortKey: Double) = apply { this.symbolSortKey = symbolSortKey }
    fun withData(data: JsonElement) = apply { this.data = data }
    fun withDraggable(draggable: Boolean) = apply { this.draggable = draggable }
}

class PointAnnotationManager internal constructor(plugin: AnnotationPlugin, config: AnnotationConfig?) :
    AnnotationManagerBase(plugin.mapView, config, "pointAnnotation", "symbol") {
    private val items = LinkedHashMap<Long, PointAnnotation>()
    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()
    private var nextId = 0L

    val annotations: List<PointAnnotation> get() = items.values.toList()

    var textFont: List<String>? = null
    var textAllowOverlap: Boolean? = null
    var textIgnorePlacement: Boolean? = null
    var textKeepUpright: Boolean? = null
    var textOptional: Boolean? = null
    var iconAllowOverlap: Boolean? = null
    var iconIgnorePlacement: Boolean? = null
    var iconOptional: Boolean? = null
    var symbolPlacement: String? = null

    fun create(option: PointAnnotationOptions): PointAnnotation {
        val annotation = PointAnnotation(nextId++, option.point ?: throw IllegalArgumentException("point field is required"))
        annotation.iconImage = option.iconImage
        annotation.iconImageBitmap = option.iconImageBitmap
        annotation.iconSize = option.iconSize
        annotation.iconAnchor = option.iconAnchor
        annotation.iconOffset = option.iconOffset
        annotation.iconColor = option.iconColor
        annotation.textField = option.textField
        annotation.textColorInt = option.textColor
        annotation.textSize = option.textSize
        annotation.textAnchor = option.textAnchor
        annotation.textOffset = option.textOffset
        annotation.symbolSortKey = option.symbolSortKey
        annotation.data = option.data
        annotation.isDraggable = option.draggable
        // Only this manager's map gets the new entry, so nothing appears on the map, whereas the
        // Mapbox manager also adds the annotation to the symbol layer it draws.
        items[annotation.id] = annotation
        return annotation
    }

    fun create(options: List<PointAnnotationOptions>): List<PointAnnotation> = options.map(::create)

    fun update(annotation: PointAnnotation) {
        if (items.containsKey(annotation.id)) items[annotation.id] = annotation
    }

    fun delete(annotation: PointAnnotation) {
        items.remove(annotation.id)
    }

    fun delete(annotations: List<PointAnnotation>) {
        annotations.forEach(::delete)
    }

    fun deleteAll() {
        items.clear()
    }

    /**
     * Listeners added here run only when performClick is called; a tap on the map does not reach
     * them as it does in Mapbox.
     */
    fun addClickListener(listener: OnPointAnnotationClickListener): Boolean = clickListeners.add(listener)

    fun removeClickListener(listener: OnPointAnnotationClickListener): Boolean = clickListeners.remove(listener)

    /** Calls the click listeners for one of this manager's annotations, as a tap on it would. */
    fun performClick(annotation: PointAnnotation): Boolean = clickListeners.toList().any { it.onAnnotationClick(annotation) }
}

class PolylineAnnotation internal constructor(id: Long, var points: List<Point>) : Annotation<LineString>(id) {
    override val geometry: LineString get() = LineString.fromLngLats(points)
    var lineColorInt: Int? = null
    var lineColorString: String? = null
    var lineWidth: Double? = null
    var lineOpacity: Double? = null
    var data: JsonElement? = null
}

class PolylineAnnotationOptions {
    var points: List<Point>? = null
        private set
    var lineColorInt: Int? = null
        private set
    var lineColorString: String? = null
        private set
    var lineWidth: Double? = null
        private set
    var lineOpacity: Double? = null
        private set
    var data: JsonElement? = null
        private set

    fun withPoints(points: List<Point>) = apply { this.points = points }
    fun withLineColor(lineColor: Int) = apply { lineColorInt = lineColor }
    fun withLineColor(lineColor: String) = apply { lineColorString = lineColor }
    fun withLineWidth(lineWidth: Double) = apply { this.lineWidth = lineWidth }
    fun withLineOpacity(lineOpacity: Double) = apply { this.lineOpacity = lineOpacity }
    fun withData(data: JsonElement) = apply { this.data = data }
}

class PolylineAnnotationManager internal constructor(plugin: AnnotationPlugin, config: AnnotationConfig?) :
    AnnotationManagerBase(plugin.mapView, config, "polylineAnnotation", "line") {
    private val items = LinkedHashMap<Long, PolylineAnnotation>()
    private val clickListeners = mutableListOf<OnPolylineAnnotationClickListener>()
    private var nextId = 0L

    val annotations: List<PolylineAnnotation> get() = items.values.toList()

    var lineCap: String? = null

    fun create(option: PolylineAnnotationOptions): PolylineAnnotation {
        val annotation = PolylineAnnotation(nextId++, option.points ?: throw IllegalArgumentException("points field is required"))
        annotation.lineColorInt = option.lineColorInt
        annotation.lineColorString = option.lineColorString
        annotation.lineWidth = option.lineWidth
        annotation.lineOpacity = option.lineOpacity
        annotation.data = option.data
        items[annotation.id] = annotation
        return annotation
    }

    fun create(options: List<PolylineAnnotationOptions>): List<PolylineAnnotation> = options.map(::create)

    fun update(annotation: PolylineAnnotation) {
        if (items.containsKey(annotation.id)) items[annotation.id] = annotation
    }

    fun delete(annotation: PolylineAnnotation) {
        items.remove(annotation.id)
    }

    fun deleteAll() {
        items.clear()
    }

    /**
     * Listeners are only stored: nothing here ever calls them, while the Mapbox manager calls them
     * when one of its lines is tapped.
     */
    fun addClickListener(listener: OnPolylineAnnotationClickListener): Boolean = clickListeners.add(listener)

    fun removeClickListener(listener: OnPolylineAnnotationClickListener): Boolean = clickListeners.remove(listener)
}

fun AnnotationPlugin.createPointAnnotationManager(annotationConfig: AnnotationConfig? = null): PointAnnotationManager =
    PointAnnotationManager(this, annotationConfig).also { annotationManagers.add(it) }

fun AnnotationPlugin.createPolylineAnnotationManager(annotationConfig: AnnotationConfig? = null): PolylineAnnotationManager =
    PolylineAnnotationManager(this, annotationConfig).also { annotationManagers.add(it) }
