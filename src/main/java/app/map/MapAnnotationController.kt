/*
 * Keeps a registry of Marker objects for a Mapbox MapView and decides where each one appears: its
 * icon goes on one of three point-annotation managers (location, tracks, or clustered POI), its
 * popup goes through the view annotation manager, and its nested itinerary line goes on a shared
 * polyline manager. Markers must first be registered with addMarker. The show, hide and load
 * methods then act only on registered markers, picked by type or id. Taps on the map go through
 * queryFeaturesAt, which zooms into a tapped cluster or reports a plain tap, while taps on icons
 * forward the marker and toggle its popup. destroy sets released, clears every annotation and
 * unregisters all listeners.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.mapbox.geojson.Point
import com.mapbox.maps.FeatureExtensionValue
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxViewAnnotationException
import com.mapbox.maps.QueriedRenderedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationSourceOptions
import com.mapbox.maps.plugin.annotation.ClusterOptions
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.removeOnMapClickListener
import app.itinerary5.Poi
import logging.Logger
import app.map3.moveCamera
import app.resources2.ColorIds
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.features.maps.model.Marker

/**
 * onMapClick fires only when a map tap hits no cluster or a query fails, onMarkerClick fires for
 * icon taps, and the info and navigation callbacks are handed to each marker's own listener in
 * addMarker.
 */
class MapAnnotationController(private val mapView: MapView, private val locationMarkerIcon: Bitmap,
                              private val onMapClick: () -> Unit, private val onMarkerClick: (marker: Marker) -> Unit,
                              private val onInfoButtonClick: (marker: Marker) -> Unit,
                              private val onNavigationClick: (marker: Marker) -> Unit) : OnPointAnnotationClickListener, OnMapClickListener {

    /**
     * One polyline manager is shared by all markers through setNestedManager, and removeAnnotation
     * deletes their lines from it.
     */
    private val nestedItineraryManager = run {
        val sourcesManager = mapView.annotations
        sourcesManager.createPolylineAnnotationManager()
    }

    /**
     * Track icons sit on their own unclustered layer, so they never merge into POI clusters.
     */
    private val tracksLayer = run {
        val annotationLayer = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(layerId = TRACK_NON_CLUSTERED_LAYER_ID)
        )
        annotationLayer.textFont = LayerDefaults.defaults()
        annotationLayer
    }

    /**
     * POI icons within 50 pixels of each other merge into a cluster circle of radius 22 up to zoom
     * 14, and above that zoom every POI is drawn on its own. The single colour level starts at a
     * count of 0, so every cluster uses markerPrimary.
     */
    private val poiLayer = run {
        val annotationLayer = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(
                layerId = POI_CLUSTERED_LAYER_ID, annotationSourceOptions = AnnotationSourceOptions(
                    clusterOptions = ClusterOptions(
                        clusterRadius = 50,
                        circleRadius = 22.0,
                        textColor = Color.BLACK,
                        textSize = 17.0,
                        clusterMaxZoom = 14,
                        colorLevels = listOf(Pair(0, ContextCompat.getColor(mapView.context, ColorIds.markerPrimary)))
                    )
                )
            )
        )
        annotationLayer.textFont = LayerDefaults.defaults()
        annotationLayer
    }

    private val viewAnnotationManager = mapView.viewAnnotationManager

    /**
     * Location labels stay upright and are hidden when they collide with other symbols instead of
     * overlapping them.
     */
    private val locationLayer = run {
        val annotationLayer = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(layerId = LOCATION_NON_CLUSTERED_LAYER_ID)
        )
        annotationLayer.textFont = LayerDefaults.defaults()
        annotationLayer.textKeepUpright = true
        annotationLayer.textAllowOverlap = false
        annotationLayer.textIgnorePlacement = false
        annotationLayer
    }

    /**
     * Registry of every added marker, keyed in practice by id(); removing icons or views leaves
     * entries here, so they can be shown again later.
     */
    private val markers = mutableListOf<Marker>()

    /**
     * Set only by destroy; once true, addViewAnnotation attaches nothing.
     */
    private var released = false

    /**
     * The controller listens to all three managers and to the map, so one instance handles every
     * icon tap and every plain tap. If the cluster circle layer does not exist yet, its styling is
     * skipped.
     */
    init {
        poiLayer.addClickListener(this)
        locationLayer.addClickListener(this)
        tracksLayer.addClickListener(this)
        mapView.mapboxMap.addOnMapClickListener(this@MapAnnotationController)

        (findClusterLayer() as CircleLayer?)?.apply {
            circleOpacity(1.0)
            circleStrokeColor(0)
        }
    }

    /**
     * Returning true marks the click as consumed, whatever the query later finds.
     */
    override fun onMapClick(point: Point): Boolean {
        queryFeaturesAt(point)
        return true
    }

    /**
     * The geographic point is turned into a screen pixel, and only the cluster circle layer is
     * queried. When that layer is missing, the method returns without calling onMapClick.
     */
    private fun queryFeaturesAt(point: Point) {
        val mapboxMap = mapView.mapboxMap
        val screenPoint = mapboxMap.pixelForCoordinate(point)

        val clusterCircleLayer = findClusterLayer() ?: return

        val options = RenderedQueryOptions(listOf(clusterCircleLayer.layerId), null)

        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(screenPoint),
            options,
        ) {
            if (it.isError) {
                onMapClick.invoke()
            } else if (it.isValue) {
                val featureList: List<QueriedRenderedFeature>? = it.value
                // A hit means a cluster was tapped, and an error or an empty result is treated as
                // a plain map tap.
                if (featureList?.isNotEmpty() == true) {
                    val queriedFeature = featureList.firstOrNull()?.queriedFeature
                    val feature = queriedFeature?.feature
                    // The cluster's own centre, not the tapped point, becomes the camera target.
                    val clusterPoint = feature!!.geometry() as Point

                    mapboxMap.getGeoJsonClusterExpansionZoom(
                        queriedFeature!!.source,
                        queriedFeature.feature,
                    ) {
                        if (it.isError) {
                            onMapClick.invoke()
                        } else if (it.isValue) {
                            // The expansion zoom is the level at which the cluster splits, read
                            // through its string form. Adding 1 zooms past that level, so an
                            // expansion zoom of 12 moves the camera to 13.
                            val expansionZoom =
                                (it.value as FeatureExtensionValue?)?.value.toString()
                                    .toDouble() + 1
                            mapboxMap.moveCamera(
                                clusterPoint,
                                expansionZoom,
                            )
                        }
                    }
                } else {
                    onMapClick.invoke()
                }
            }
        }
    }

    fun addMarker(
        point: Point,
        label: String,
        type: Marker.Type,
        groupId: Long = -1,
        markerId: Long = -1,
        poiId: Int = -1,
        iconPath: String = "",
        description: String = "",
        nestedItineraryPath: String? = null,
        nestedItineraryId: Long? = null,
        nestedItineraryName: String? = null,
        hoursOfOperation: List<Date>? = null,
        dateTimes: List<Long>? = null,
    ) {
        // Prevent duplicates
        if (markers.any { it.id() == markerId }) return

        // Every marker gets the markerSecondary colour, and only Location and NestedItinerary
        // markers get the bitmap icon, while the others get null.
        val galsatiaMarker = Marker(
            point,
            label,
            ContextCompat.getColor(mapView.context, ColorIds.markerSecondary),
            if (type == Marker.Type.Location || type == Marker.Type.NestedItinerary) {
                locationMarkerIcon
            } else {
                null
            },
            type, markerId, poiId, iconPath, description, nestedItineraryPath, groupId,
            nestedItineraryId, nestedItineraryName, hoursOfOperation ?: emptyList(),
            dateTimes ?: emptyList()
        )

        // A marker that starts selected has its icon placed at once without a popup, and the rest
        // get icons later through loadPois or clearMarkersExcept.
        if (galsatiaMarker.isSelected()) {
            updateMarkerIcon(
                galsatiaMarker = galsatiaMarker, false
            )
        }

        // Navigation and info taps inside the marker's popup are routed to the constructor
        // callbacks.
        galsatiaMarker.setListener(
            object : Marker.Listener {
                override fun onNavigate(marker: Marker) {
                    onNavigationClick(marker)
                }

                override fun onInfo(marker: Marker) {
                    onInfoButtonClick(marker)
                }
            },
        )

        markers.add(galsatiaMarker)
    }

    /**
     * Shows or hides popups for every non-location marker, the counterpart of
     * setSelectedViewAnnotations.
     */
    fun setNonPoiMarkersVisible(isVisible: Boolean) {
        markers.filter { !it.isLocation() }.forEach { galsatiaMarker ->
            if (isVisible) {
                addViewAnnotation(galsatiaMarker)
            } else {
                removeViewAnnotation(galsatiaMarker)
            }
        }
    }

    /**
     * Acts as a toggle: a marker without a nested line gets one (and optionally its popup), and a
     * marker that has one loses it. An unknown id does nothing.
     */
    fun updateMarkerById(id: Long, addView: Boolean) {
        markers.find { it.id() == id }?.let {
            if (it.nestedAnnotation() == null) {
                addMarkerAnnotation(it, addView)
            } else {
                removeAnnotation(it)
            }
        }
    }

    /**
     * With a null id list, every track marker is affected, and otherwise only markers whose id is
     * in the list. The first flag chooses between attaching and removing nested lines.
     */
    fun updateMarkersByIds(
        poiOfInterestDownloaded: Boolean,
        nestedItineraryIdsBinding: List<Long>? = null,
        addView: Boolean,
    ) {
        markers.filter {
            if (nestedItineraryIdsBinding == null) {
                it.isTrack()
            } else {
                it.id() in nestedItineraryIdsBinding
            }
        }.forEach { marker ->
            if (poiOfInterestDownloaded) {
                addMarkerAnnotation(marker, addView)
            } else {
                removeAnnotation(marker)
            }
        }
    }

    private fun addMarkerAnnotation(galsatiaMarker: Marker, addView: Boolean) {
        galsatiaMarker.setNestedManager(nestedItineraryManager)

        if (addView) {
            addViewAnnotation(galsatiaMarker)
        }
    }

    /**
     * Every non-location marker except markerId loses its icon and nested line but stays
     * registered. The kept marker gets its icon and popup only if it is not already selected.
     */
    fun clearMarkersExcept(markerId: Long) {
        markers.filter { !it.isLocation() }.forEach {
            if (it.id() != markerId) {
                removeMarker(it)
            } else if (!it.isSelected()) {
                updateMarkerIcon(
                    galsatiaMarker = it, true
                )
            }
        }
    }

    /**
     * MapboxViewAnnotationException is logged and swallowed, so callers continue with the
     * remaining markers.
     */
    private fun addViewAnnotation(galsatiaMarker: Marker) {
        try {
            if (!released) {
                galsatiaMarker.attachTo(viewAnnotationManager)
            }
        } catch (exception: MapboxViewAnnotationException) {
            Logger.log(exception)
        }
    }

    /**
     * Goes through clearMarkersExcept only when the id is registered, and an unknown id leaves
     * every marker in place.
     */
    fun removeMarkersExceptById(id: Long) {
        markers.find { it.id() == id }?.let {
            clearMarkersExcept(it.id())
        }
    }

    /**
     * clearView runs even when no view existed, so view() is null afterwards, which
     * onAnnotationClick relies on to decide whether to show or hide.
     */
    private fun removeViewAnnotation(galsatiaMarker: Marker) {
        galsatiaMarker.view()?.let {
            viewAnnotationManager.removeViewAnnotation(it)
        }
        galsatiaMarker.clearView()
    }

    /**
     * The layer is picked by type, with location checked before track and everything else going to
     * the clustered POI layer. If setLayer throws NoIconFoundException, the popup step is skipped
     * and the error is logged.
     */
    private fun updateMarkerIcon(
        galsatiaMarker: Marker,
        addView: Boolean = false,
    ) {
        try {
            galsatiaMarker.setLayer(
                when {
                    galsatiaMarker.isLocation() -> locationLayer
                    galsatiaMarker.isTrack() -> tracksLayer
                    else -> poiLayer
                },
            )

            if (addView) {
                addViewAnnotation(galsatiaMarker)
            }
        } catch (exception: Marker.NoIconFoundException) {
            Logger.logError("POI ICONS", exception)
        }
    }

    /**
     * Track markers also lose their nested line, and then the icon is deleted from the manager
     * picked by the same rule as in updateMarkerIcon. clearLayerAnnotation leaves annotation()
     * null, so later taps no longer match this marker.
     */
    private fun removeMarker(galsatiaMarker: Marker) {
        if (galsatiaMarker.isTrack()) {
            removeAnnotation(galsatiaMarker)
        }

        galsatiaMarker.annotation()?.let {
            if (galsatiaMarker.isLocation()) {
                locationLayer
            } else if (galsatiaMarker.isTrack()) {
                tracksLayer
            } else {
                poiLayer
            }.let { layer ->
                layer.delete(it)
            }
        }

        galsatiaMarker.clearLayerAnnotation()
    }

    /**
     * Shows or hides popups for location markers only.
     */
    fun setSelectedViewAnnotations(isVisible: Boolean) {
        markers.filter { it.isLocation() }.forEach {
            if (isVisible) {
                addViewAnnotation(it)
            } else {
                removeViewAnnotation(it)
            }
        }
    }

    private fun removeAnnotation(galsatiaImage: Marker) {
        galsatiaImage.nestedAnnotation()?.let {
            nestedItineraryManager.delete(it)
        }
        galsatiaImage.clearNestedAnnotation()
    }

    /**
     * released is set before teardown so that no popup can be attached while markers are removed.
     * The list is cleared, so later id lookups find nothing.
     */
    fun destroy() {
        released = true
        markers.forEach {
            removeMarker(it)
        }
        markers.clear()
        tracksLayer.removeClickListener(this)
        locationLayer.removeClickListener(this)
        poiLayer.removeClickListener(this)
        mapView.mapboxMap.removeOnMapClickListener(this@MapAnnotationController)
    }

    /**
     * Picks the first circle layer whose id contains cluster-circle and returns null if there is
     * none. The match is fetched again through getLayer so it can be cast to CircleLayer.
     */
    private fun findClusterLayer(): Layer? {
        val mapboxMap = mapView.mapboxMap

        // Dynamically find the actual cluster circle layer
        val clusterLayer = mapboxMap.styleLayers.firstOrNull { layer ->
            layer.type == "circle" && layer.id.contains("cluster-circle")
        }
        return clusterLayer?.let { mapboxMap.getLayer(it.id) }
    }

    /**
     * The tapped annotation is matched against each marker's current annotation, and a marker with
     * a popup has it removed, while one without gets it added. True is returned even when no
     * marker matches.
     */
    override fun onAnnotationClick(annotation: PointAnnotation): Boolean {
        markers.find { it.annotation() == annotation }?.let {
            onMarkerClick(it)

            it.view()?.let { view ->
                removeViewAnnotation(it)
            } ?: run {
                addViewAnnotation(it)
            }
        }

        return true
    }

    /**
     * Returns at once, and the filtering and map changes run later in a new coroutine on the Main
     * dispatcher.
     */
    fun loadPois(
        poiOfInterestDownloaded: Boolean,
        poiSourceId: Int? = null,
        selectedPois: List<Poi> = listOf(),
        addView: Boolean,
    ) {
        // Filtering runs on the Main dispatcher, where the marker list and map objects are
        // touched.
        CoroutineScope(Dispatchers.Main).launch {
            updatePois(poiOfInterestDownloaded, poiSourceId, selectedPois, addView)
        }
    }

    private suspend fun updatePois(
        poiOfInterestDownloaded: Boolean,
        poiSourceId: Int?,
        filteredPois: List<Poi>,
        addView: Boolean,
    ) {
        // Without a source id, an empty selection means every non-location marker, and otherwise
        // only markers whose id matches a selected POI.
        val filteredMarkers = if (poiSourceId == null) {
            val poiIds = filteredPois.map { poi -> poi.id() }

            markers.filter {
                !it.isLocation() && (filteredPois.isEmpty() || it.id() in poiIds)
            }
        } else {
            // Markers of child POIs are left out
            val poiIds = mutableListOf<Poi>()
            filteredPois.forEach { poi ->
                poiIds.addAll(poi.children())
            }

            markers.filter {
                it.type() == Marker.Type.Poi && it.poiId() == poiSourceId && poiIds.none { poi -> poi.id() == it.id() }
            }
        }

        // Each marker is switched to the Main dispatcher on its own. A true flag places the icon
        // (and optionally the popup), and false removes the icon and any nested line.
        filteredMarkers.forEach { marker ->
            withContext(Dispatchers.Main) {
                if (poiOfInterestDownloaded) {
                    updateMarkerIcon(
                        galsatiaMarker = marker,
                        addView = addView
                    )
                } else {
                    removeMarker(marker)
                }
            }
        }
    }

    /**
     * Distinct layer ids give each of the three point managers its own style layer.
     */
    companion object {
        private const val LOCATION_NON_CLUSTERED_LAYER_ID = "location_nonclustered_layer_id"
        private const val POI_CLUSTERED_LAYER_ID = "poi_clustered_layer_id"
        private const val TRACK_NON_CLUSTERED_LAYER_ID = "tracks_nonclustered_layer_id"
    }

    /**
     * Takes the same callbacks with onMapClick last and passes them on in the primary order.
     */
    constructor(mapView: MapView, locationMarkerIcon: Bitmap, onMarkerClick: (marker: Marker) -> Unit,
                onInfoButtonClick: (marker: Marker) -> Unit, onNavigationClick: (marker: Marker) -> Unit,
                onMapClick: () -> Unit) : this(mapView, locationMarkerIcon, onMapClick, onMarkerClick, onInfoButtonClick, onNavigationClick)

    /**
     * index becomes groupId, id becomes markerId, iconId becomes poiId, and imagePath becomes
     * iconPath, with null turned into an empty string. The nested path, id and name are set only
     * for NestedItinerary, so id 5 gives nestedItineraryId 5 there and null for any other type.
     */
    fun addMarker(
        position: Point, title: String, type: Marker.Type, index: Int = -1, id: Long = -1, iconId: Int = -1,
        subtitle: String? = null, description: String = "", category: String? = null, imageId: Long? = null,
        imagePath: String? = null, colour: String? = null, pois: List<Poi> = emptyList()
    ) = addMarker(
        position, title, type, index.toLong(), id, iconId, imagePath.orEmpty(), description,
        nestedItineraryPath = imagePath.takeIf { type == Marker.Type.NestedItinerary },
        nestedItineraryId = id.takeIf { type == Marker.Type.NestedItinerary },
        nestedItineraryName = title.takeIf { type == Marker.Type.NestedItinerary }
    )
}
