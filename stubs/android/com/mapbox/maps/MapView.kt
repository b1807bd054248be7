// Stand-in for com.mapbox.maps.MapView of the Mapbox Maps SDK (the registry does not serve the SDK): a plain
// FrameLayout that owns a MapboxMap, its plugins and its view annotations, and reports taps as map clicks.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import kotlin.math.abs

/**
 * Touches here never pan, zoom, rotate or tilt the camera, unlike the SDK's gestures plugin. A
 * down and up within 10 pixels on each axis counts as one click, and onStart, onStop and
 * onLowMemory do nothing.
 */
open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val mapboxMap: MapboxMap = MapboxMap(this)

    val viewAnnotationManager: ViewAnnotationManager = ViewAnnotationManager(this)

    private val plugins = HashMap<String, Any>()

    private var downX = 0f
    private var downY = 0f

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getPlugin(id: String, create: () -> T): T = plugins.getOrPut(id, create) as T

    @Suppress("UNCHECKED_CAST")
    fun <T> getPlugin(id: String): T? = plugins[id] as T?

    fun onStart() {}

    fun onStop() {}

    fun onLowMemory() {}

    fun onDestroy() {
        viewAnnotationManager.removeAllViewAnnotations()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) < 10 && abs(event.y - downY) < 10) {
                mapboxMap.dispatchClick(ScreenCoordinate(event.x.toDouble(), event.y.toDouble()))
            }
        }
        return true
    }

    internal fun placeAnnotationView(view: View, options: ViewAnnotationOptions) {
        val point = options.geometry?.let { MapboxMap.geometryPoints(it).firstOrNull() } ?: return
        val pixel = mapboxMap.pixelForCoordinate(point)
        view.translationX = pixel.x.toFloat() - (view.width / 2f)
        view.translationY = pixel.y.toFloat() - view.height
        view.visibility = if (options.visible == false) View.INVISIBLE else View.VISIBLE
    }
}
