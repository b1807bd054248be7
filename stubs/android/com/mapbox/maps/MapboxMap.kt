// Stand-in for com.mapbox.maps.MapboxMap of the Mapbox Maps SDK (the registry does not serve the SDK): keeps the
// camera, bounds, style and listeners in memory, converts between coordinates and pixels with Web Mercator
// (512-pixel tiles), and answers queries with no rendered features.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

/**
 * Pixels and coordinates convert here from the camera's center and zoom alone, with bearing, pitch
 * and padding ignored. Rotated, tilted or padded cameras therefore place points where the SDK
 * would not.
 */
class RenderedQueryGeometry private constructor(val screenCoordinate: ScreenCoordinate?, val screenBox: ScreenBox?) {
    constructor(screenCoordinate: ScreenCoordinate) : this(screenCoordinate, null)
    constructor(screenBox: ScreenBox) : this(null, screenBox)
}

class ScreenBox(val min: ScreenCoordinate, val max: ScreenCoordinate)

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Value?)

class QueriedFeature(val feature: Feature, val source: String, val sourceLayer: String?, val state: Value?)

class QueriedRenderedFeature(val queriedFeature: QueriedFeature, val layers: List<String>)

class FeatureExtensionValue(val value: Value?, val featureCollection: List<Feature>?)

fun interface QueryRenderedFeaturesCallback {
    fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}

fun interface QueryFeatureExtensionCallback {
    fun run(extension: Expected<String, FeatureExtensionValue>)
}

fun interface AsyncOperationResultCallback {
    fun run(result: Expected<String, None>)
}

class MapIdle(val timestamp: Long)

class CameraChanged(val cameraState: CameraState, val timestamp: Long)

fun interface MapIdleCallback {
    fun run(mapIdle: MapIdle)
}

fun interface CameraChangedCallback {
    fun run(cameraChanged: CameraChanged)
}

class MapboxViewAnnotationException(message: String) : RuntimeException(message)

class MapboxMap internal constructor(private val mapView: MapView) : MapboxStyleManager(StyleData()) {
    private val handler = Handler(Looper.getMainLooper())
    private var camera = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
    private val idleCallbacks = mutableListOf<MapIdleCallback>()
    private val cameraCallbacks = mutableListOf<CameraChangedCallback>()
    internal val mapClickListeners = mutableListOf<OnMapClickListener>()

    var bounds: CameraBoundsOptions = CameraBoundsOptions.Builder().minZoom(0.0).maxZoom(22.0).build()
        private set

    val cameraState: CameraState get() = camera

    val style: Style? get() = if (styleData.styleLoaded) Style(styleData) else null

    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        style?.let { onStyleLoaded.onStyleLoaded(it) } ?: styleData.listeners.add { onStyleLoaded.onStyleLoaded(Style(styleData)) }
    }

    fun loadStyle(style: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        styleData.styleURI = style
        styleData.styleLoaded = false
        // Any style URI, even an invalid one, counts as loaded on the next main-loop pass, whereas
        // the SDK fetches and parses the style and reports a failure instead of calling back.
        handler.post {
            styleData.styleLoaded = true
            val loaded = Style(styleData)
            val waiting = styleData.listeners.toList()
            styleData.listeners.clear()
            waiting.forEach { it() }
            onStyleLoaded?.onStyleLoaded(loaded)
        }
    }

    fun setCamera(cameraOptions: CameraOptions) {
        val minZoom = bounds.minZoom ?: 0.0
        val maxZoom = bounds.maxZoom ?: 22.0
        // Only zoom is kept within the bounds here. The center is never held inside bounds.bounds,
        // and pitch is never held within minPitch and maxPitch, as the SDK does.
        camera = CameraState(
            cameraOptions.center ?: camera.center,
            cameraOptions.padding ?: camera.padding,
            (cameraOptions.zoom ?: camera.zoom).coerceIn(minZoom, maxZoom),
            cameraOptions.bearing ?: camera.bearing,
            cameraOptions.pitch ?: camera.pitch,
        )
        val changed = CameraChanged(camera, System.currentTimeMillis())
        cameraCallbacks.toList().forEach { it.run(changed) }
        handler.post { idleCallbacks.toList().forEach { it.run(MapIdle(System.currentTimeMillis())) } }
    }

    fun setBounds(options: CameraBoundsOptions): Expected<String, None> {
        bounds = options
        return ExpectedFactory.createNone()
    }

    fun subscribeMapIdle(mapIdleCallback: MapIdleCallback): Cancelable {
        idleCallbacks.add(mapIdleCallback)
        return Cancelable { idleCallbacks.remove(mapIdleCallback) }
    }

    fun subscribeCameraChanged(cameraChangedCallback: CameraChangedCallback): Cancelable {
        cameraCallbacks.add(cameraChangedCallback)
        return Cancelable { cameraCallbacks.remove(cameraChangedCallback) }
    }

    private fun worldSize(zoom: Double) = 512.0 * Math.pow(2.0, zoom)

    private fun project(point: Point, zoom: Double): Pair<Double, Double> {
        val size = worldSize(zoom)
        val lat = point.latitude().coerceIn(-85.051128, 85.051128)
        val x = (point.longitude() + 180.0) / 360.0 * size
        val y = (1.0 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / PI) / 2.0 * size
        return x to y
    }

    private fun unproject(x: Double, y: Double, zoom: Double): Point {
        val size = worldSize(zoom)
        val lng = x / size * 360.0 - 180.0
        val lat = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y / size))) - PI / 2)
        return Point.fromLngLat(lng, lat)
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val (cx, cy) = project(camera.center, camera.zoom)
        val (px, py) = project(coordinate, camera.zoom)
        return ScreenCoordinate(px - cx + mapView.width / 2.0, py - cy + mapView.height / 2.0)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val (cx, cy) = project(camera.center, camera.zoom)
        return unproject(cx + pixel.x - mapView.width / 2.0, cy + pixel.y - mapView.height / 2.0, camera.zoom)
    }

    fun pixelsForCoordinates(coordinates: List<Point>): List<ScreenCoordinate> = coordinates.map(::pixelForCoordinate)

    fun coordinatesForPixels(pixels: List<ScreenCoordinate>): List<Point> = pixels.map(::coordinateForPixel)

    /**
     * Bearing and pitch are only copied into the result and do not shape the fit, whereas the SDK
     * fits the coordinates to the rotated, tilted view.
     */
    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets?, bearing: Double?, pitch: Double?): CameraOptions {
        if (coordinates.isEmpty()) return CameraOptions.Builder().padding(padding).bearing(bearing).pitch(pitch).build()
        val west = coordinates.minOf { it.longitude() }
        val east = coordinates.maxOf { it.longitude() }
        val south = coordinates.minOf { it.latitude() }
        val north = coordinates.maxOf { it.latitude() }
        val (x1, y1) = project(Point.fromLngLat(west, north), 0.0)
        val (x2, y2) = project(Point.fromLngLat(east, south), 0.0)
        val width = max(1.0, mapView.width - (padding?.left ?: 0.0) - (padding?.right ?: 0.0))
        val height = max(1.0, mapView.height - (padding?.top ?: 0.0) - (padding?.bottom ?: 0.0))
        val spanX = max(x2 - x1, 1e-9)
        val spanY = max(y2 - y1, 1e-9)
        val zoom = min(log2(width / spanX), log2(height / spanY)).coerceIn(bounds.minZoom ?: 0.0, bounds.maxZoom ?: 22.0)
        val center = unproject((x1 + x2) / 2, (y1 + y2) / 2, 0.0)
        return CameraOptions.Builder().center(center).zoom(zoom).padding(padding).bearing(bearing).pitch(pitch).build()
    }

    fun cameraForGeometry(geometry: Geometry, padding: EdgeInsets?, bearing: Double?, pitch: Double?): CameraOptions =
        cameraForCoordinates(geometryPoints(geometry), padding, bearing, pitch)

    fun queryRenderedFeatures(geometry: RenderedQueryGeometry, options: RenderedQueryOptions, callback: QueryRenderedFeaturesCallback): Cancelable {
        var cancelled = false
        handler.post { if (!cancelled) callback.run(ExpectedFactory.createValue(emptyList())) }
        return Cancelable { cancelled = true }
    }

    fun getGeoJsonClusterExpansionZoom(sourceIdentifier: String, cluster: Feature, callback: QueryFeatureExtensionCallback): Cancelable {
        // Every feature is refused as a cluster, whereas the SDK answers a cluster feature with
        // its expansion zoom.
        handler.post { callback.run(ExpectedFactory.createError("Feature is not a cluster of source $sourceIdentifier")) }
        return Cancelable { }
    }

    fun getGeoJsonClusterLeaves(sourceIdentifier: String, cluster: Feature, callback: QueryFeatureExtensionCallback): Cancelable {
        handler.post { callback.run(ExpectedFactory.createValue(FeatureExtensionValue(null, FeatureCollection.fromFeatures(emptyList()).features()))) }
        return Cancelable { }
    }

    internal fun dispatchClick(pixel: ScreenCoordinate) {
        val point = coordinateForPixel(pixel)
        mapClickListeners.toList().any { it.onMapClick(point) }
    }

    companion object {
        @JvmStatic
        fun clearData(callback: AsyncOperationResultCallback) {
            callback.run(ExpectedFactory.createNone())
        }

        internal fun geometryPoints(geometry: Geometry): List<Point> {
            val out = mutableListOf<Point>()
            fun walk(g: Any?) {
                when (g) {
                    is Point -> out.add(g)
                    is com.mapbox.geojson.CoordinateContainer<*> -> walk(g.coordinates())
                    is com.mapbox.geojson.GeometryCollection -> g.geometries().forEach(::walk)
                    is List<*> -> g.forEach(::walk)
                }
            }
            walk(geometry)
            return out
        }
    }
}
