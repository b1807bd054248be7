// Stand-in for com.mapbox.maps.ViewAnnotationOptions of the Mapbox Maps SDK (the registry does not serve the SDK).
package com.mapbox.maps

import com.mapbox.geojson.Geometry

enum class ViewAnnotationAnchor { TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT }

class ViewAnnotationAnchorConfig(val anchor: ViewAnnotationAnchor, val offsetX: Double = 0.0, val offsetY: Double = 0.0)

/**
 * Only these seven options exist here, while the SDK's class carries further fields.
 */
class ViewAnnotationOptions private constructor(
    val geometry: Geometry?,
    val width: Double?,
    val height: Double?,
    val allowOverlap: Boolean?,
    val visible: Boolean?,
    val selected: Boolean?,
    val variableAnchors: List<ViewAnnotationAnchorConfig>?,
) {
    fun toBuilder(): Builder = Builder().geometry(geometry).width(width).height(height).allowOverlap(allowOverlap)
        .visible(visible).selected(selected).variableAnchors(variableAnchors)

    class Builder {
        private var geometry: Geometry? = null
        private var width: Double? = null
        private var height: Double? = null
        private var allowOverlap: Boolean? = null
        private var visible: Boolean? = null
        private var selected: Boolean? = null
        private var variableAnchors: List<ViewAnnotationAnchorConfig>? = null

        fun geometry(geometry: Geometry?) = apply { this.geometry = geometry }
        fun width(width: Double?) = apply { this.width = width }
        fun height(height: Double?) = apply { this.height = height }
        fun allowOverlap(allowOverlap: Boolean?) = apply { this.allowOverlap = allowOverlap }
        fun visible(visible: Boolean?) = apply { this.visible = visible }
        fun selected(selected: Boolean?) = apply { this.selected = selected }
        fun variableAnchors(variableAnchors: List<ViewAnnotationAnchorConfig>?) = apply { this.variableAnchors = variableAnchors }
        fun build() = ViewAnnotationOptions(geometry, width, height, allowOverlap, visible, selected, variableAnchors)
    }
}
