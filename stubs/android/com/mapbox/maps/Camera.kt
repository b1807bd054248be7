// Stand-in for the camera records of the Mapbox Maps SDK (com.mapbox.maps, which the registry does not serve):
// CameraOptions, CameraState, EdgeInsets, CameraBoundsOptions, CoordinateBounds and ScreenCoordinate.
package com.mapbox.maps

import com.mapbox.geojson.Point

/**
 * Only EdgeInsets and ScreenCoordinate compare their fields here. CameraOptions, CameraState,
 * CoordinateBounds and CameraBoundsOptions keep identity equality, so two with equal fields
 * compare unequal, whereas the SDK's records compare by value.
 */
class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double) {
    override fun equals(other: Any?) = other is EdgeInsets && other.top == top && other.left == left &&
        other.bottom == bottom && other.right == right

    override fun hashCode() = listOf(top, left, bottom, right).hashCode()

    override fun toString() = "EdgeInsets(top=$top, left=$left, bottom=$bottom, right=$right)"
}

class ScreenCoordinate(val x: Double, val y: Double) {
    override fun equals(other: Any?) = other is ScreenCoordinate && other.x == x && other.y == y

    override fun hashCode() = listOf(x, y).hashCode()

    override fun toString() = "ScreenCoordinate(x=$x, y=$y)"
}

class CameraOptions private constructor(
    val center: Point?,
    val padding: EdgeInsets?,
    val anchor: ScreenCoordinate?,
    val zoom: Double?,
    val bearing: Double?,
    val pitch: Double?,
) {
    fun toBuilder(): Builder = Builder().center(center).padding(padding).anchor(anchor).zoom(zoom).bearing(bearing).pitch(pitch)

    override fun toString() = "CameraOptions(center=$center, padding=$padding, zoom=$zoom, bearing=$bearing, pitch=$pitch)"

    class Builder {
        private var center: Point? = null
        private var padding: EdgeInsets? = null
        private var anchor: ScreenCoordinate? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null

        fun center(center: Point?) = apply { this.center = center }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun anchor(anchor: ScreenCoordinate?) = apply { this.anchor = anchor }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun pitch(pitch: Double?) = apply { this.pitch = pitch }
        fun build() = CameraOptions(center, padding, anchor, zoom, bearing, pitch)
    }
}

class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double, val bearing: Double, val pitch: Double) {
    override fun toString() = "CameraState(center=$center, padding=$padding, zoom=$zoom, bearing=$bearing, pitch=$pitch)"
}

class CoordinateBounds(val southwest: Point, val northeast: Point)

class CameraBoundsOptions private constructor(
    val bounds: CoordinateBounds?,
    val maxZoom: Double?,
    val minZoom: Double?,
    val maxPitch: Double?,
    val minPitch: Double?,
) {
    class Builder {
        private var bounds: CoordinateBounds? = null
        private var maxZoom: Double? = null
        private var minZoom: Double? = null
        private var maxPitch: Double? = null
        private var minPitch: Double? = null

        fun bounds(bounds: CoordinateBounds?) = apply { this.bounds = bounds }
        fun maxZoom(maxZoom: Double?) = apply { this.maxZoom = maxZoom }
        fun minZoom(minZoom: Double?) = apply { this.minZoom = minZoom }
        fun maxPitch(maxPitch: Double?) = apply { this.maxPitch = maxPitch }
        fun minPitch(minPitch: Double?) = apply { this.minPitch = minPitch }
        fun build() = CameraBoundsOptions(bounds, maxZoom, minZoom, maxPitch, minPitch)
    }
}
