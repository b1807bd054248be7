/*
 * Map marker that holds one place's data and keeps the map objects drawn for it. setLayer draws or
 * redraws a point annotation with the icon and title. setNestedManager draws a line through the
 * waypoints. attachTo adds a view annotation whose info and navigate buttons call the Listener
 * given to setListener. The clear methods only drop the stored references and remove nothing from
 * the map, so deleting a drawn object is left to the manager that created it.
 */
package galsatia.pgs.com.galsatia.features.maps.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import app.util.LatLng
import galsatia.pgs.com.galsatia.R
import com.mapbox.geojson.Point
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.maps.viewannotation.viewAnnotationOptions
import java.io.File
import java.util.Date

class Marker(
    val point: Point,
    val title: String,
    private val textColor: Int,
    private val icon: Bitmap?,
    val type: Type,
    val id: Long,
    private val poiId: Int,
    private val iconPath: String,
    val description: String,
    val nestedItineraryPath: String?,
    val groupId: Long,
    val nestedItineraryId: Long?,
    val nestedItineraryName: String?,
    val hoursOfOperation: List<Date>,
    val dateTimes: List<Long>,
    private val waypoints: List<Point> = emptyList(),
) {

    enum class Type { Poi, Track, Route, NestedPoi, Location, NestedItinerary }

    interface Listener {
        fun onNavigate(marker: Marker)
        fun onInfo(marker: Marker)
    }

    class NoIconFoundException(path: String) : Exception("No icon found at $path")

    private var listener: Listener? = null
    private var annotation: PointAnnotation? = null
    private var nestedAnnotation: PolylineAnnotation? = null
    private var view: View? = null

    /**
     * JvmName keeps this getter from clashing on the JVM with the isLocation() function below.
     * Both Location and NestedItinerary count.
     */
    @get:JvmName("isLocationType")
    val isLocation: Boolean
        get() = type == Type.Location || type == Type.NestedItinerary

    val isPoiObject: Boolean
        get() = type == Type.Track || type == Type.Route

    val latLng: LatLng
        get() = LatLng(point.latitude(), point.longitude())

    fun id() = id

    fun type() = type

    fun poiId() = poiId

    fun isLocation() = isLocation

    fun isTrack() = type == Type.Track || type == Type.Route

    /**
     * Computed from the type exactly as isLocation is.
     */
    fun isSelected() = isLocation

    fun annotation() = annotation

    fun nestedAnnotation() = nestedAnnotation

    fun view() = view

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setLayer(layer: PointAnnotationManager) {
        // Uses the given icon first, otherwise decodes iconPath when it names an existing file. A
        // missing file, or one decodeFile cannot read (it returns null), throws
        // NoIconFoundException before anything is deleted.
        val bitmap = icon ?: iconPath.takeIf { File(it).isFile }?.let(BitmapFactory::decodeFile)
            ?: throw NoIconFoundException(iconPath)
        // Deleting the earlier annotation first means a repeat call replaces the marker instead of
        // drawing a second one.
        annotation?.let { layer.delete(it) }
        annotation = layer.create(
            PointAnnotationOptions()
                .withPoint(point)
                .withIconImage(bitmap)
                .withTextField(title)
                .withTextColor(textColor)
        )
    }

    fun setNestedManager(manager: PolylineAnnotationManager) {
        // A line needs at least two points, so zero or one waypoint draws nothing and leaves
        // nestedAnnotation as it was.
        if (waypoints.size < 2) return
        nestedAnnotation = manager.create(PolylineAnnotationOptions().withPoints(waypoints).withLineColor(textColor))
    }

    fun attachTo(manager: ViewAnnotationManager) {
        // Repeat calls add only one view; clearView must run before another can be attached.
        if (view != null) return
        val created = manager.addViewAnnotation(R.layout.map_marker_view, viewAnnotationOptions {
            geometry(point)
            allowOverlap(true)
            variableAnchors(listOf(ViewAnnotationAnchorConfig(ViewAnnotationAnchor.BOTTOM)))
        })
        created.findViewById<TextView>(R.id.markerTitle).text = title
        // The lambdas read listener at click time, so a listener set after attachTo still receives
        // the clicks.
        created.findViewById<View>(R.id.markerInfo).setOnClickListener { listener?.onInfo(this) }
        created.findViewById<View>(R.id.markerNavigate).setOnClickListener { listener?.onNavigate(this) }
        view = created
    }

    fun clearView() {
        view = null
    }

    fun clearLayerAnnotation() {
        annotation = null
    }

    fun clearNestedAnnotation() {
        nestedAnnotation = null
    }
}
