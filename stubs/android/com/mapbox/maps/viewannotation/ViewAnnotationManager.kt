// Stand-in for com.mapbox.maps.viewannotation of the Mapbox Maps SDK (the registry does not serve the SDK): view
// annotations are added to the MapView as children placed at their geometry's pixel.
package com.mapbox.maps.viewannotation

import android.view.LayoutInflater
import android.view.View
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxViewAnnotationException
import com.mapbox.maps.ViewAnnotationOptions

class ViewAnnotationManager internal constructor(private val mapView: MapView) {
    private val views = LinkedHashMap<View, ViewAnnotationOptions>()

    val annotations: Map<View, ViewAnnotationOptions> get() = views

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        if (options.geometry == null) throw MapboxViewAnnotationException("Geometry can not be null!")
        if (views.containsKey(view)) throw MapboxViewAnnotationException("Trying to add view annotation that was already added before!")
        views[view] = options
        mapView.addView(view)
        mapView.placeAnnotationView(view, options)
    }

    fun addViewAnnotation(resId: Int, options: ViewAnnotationOptions): View {
        val view = LayoutInflater.from(mapView.context).inflate(resId, mapView, false)
        addViewAnnotation(view, options)
        return view
    }

    fun updateViewAnnotation(view: View, options: ViewAnnotationOptions): Boolean {
        val old = views[view] ?: return false
        val merged = ViewAnnotationOptions.Builder()
            .geometry(options.geometry ?: old.geometry)
            .width(options.width ?: old.width)
            .height(options.height ?: old.height)
            .allowOverlap(options.allowOverlap ?: old.allowOverlap)
            .visible(options.visible ?: old.visible)
            .selected(options.selected ?: old.selected)
            .variableAnchors(options.variableAnchors ?: old.variableAnchors)
            .build()
        views[view] = merged
        mapView.placeAnnotationView(view, merged)
        return true
    }

    fun removeViewAnnotation(view: View): Boolean {
        if (views.remove(view) == null) return false
        mapView.removeView(view)
        return true
    }

    fun removeAllViewAnnotations() {
        views.keys.toList().forEach(::removeViewAnnotation)
    }

    fun getViewAnnotationOptions(view: View): ViewAnnotationOptions? = views[view]
}

fun viewAnnotationOptions(block: ViewAnnotationOptions.Builder.() -> Unit): ViewAnnotationOptions =
    ViewAnnotationOptions.Builder().apply(block).build()
