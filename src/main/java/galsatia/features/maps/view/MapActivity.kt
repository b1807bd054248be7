/*
 * Shows an itinerary's locations and points of interest as markers on a Mapbox map, with a bottom
 * icon menu, a slide-up detail panel and hand-off to Google Maps for directions. onCreate
 * registers LiveData observers on MapViewModel, inflates the layout, builds the
 * MapAnnotationController, wires the detail panel and then passes the ids from the launch intent
 * to the view model. Map data, style changes, POI selection, camera moves and navigation requests
 * all come back from the view model through those observers. Those observers redraw markers,
 * restyle the map or start external activities. Navigation that is blocked by a missing permission
 * is kept in pendingDestination and pendingWaypoints and replayed after the permission result. The
 * camera saved in onSaveInstanceState is restored instead of refitted after the activity is
 * recreated.
 */
package galsatia.features.maps.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import galsatia.pgs.com.galsatia.R
import app.map3.moveCamera
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.location.LocationServices
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.dsl.cameraOptions
import com.mapbox.maps.extension.style.layers.properties.generated.ProjectionName
import com.mapbox.maps.extension.style.projection.generated.Projection
import com.mapbox.maps.extension.style.projection.generated.setProjection
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.plugin.viewport.data.OverviewViewportStateOptions
import com.mapbox.maps.plugin.viewport.viewport
import databinding.MapBinding
import app.dialog.MessageDialog
import asset.FileAsset
import app.itinerary5.Poi
import events.EventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.createLoadingDialog
import logging.Logger
import app.map.MapAnnotationController
import app.map.MapViewModel
import mapcore.OverlayStatus
import app.map2.MapBundleData
import app.map2.MapData
import app.map2.MapEvent
import app.map2.MapItem
import app.map2.PoiObjectItem
import mapui.BaseMapActivity
import maps.PoiIconAdapter
import navigation.Direction
import app.itinerary4.NetworkMonitor
import permissions.LocationPermissions
import app.util.LatLng
import app.util.openDocument
import app.util.toPoint
import galsatia.pgs.com.galsatia.components.webview.openWebView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity
import galsatia.pgs.com.galsatia.features.maps.model.Marker
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class MapActivity: BaseMapActivity() {

    /**
     * Result callback for activities started through this launcher; only homeEvent uses it, so the
     * view model hears when the user comes back from the home screen.
     */
    private val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.onReturnedFromHome() }

    /**
     * Assigned in onCreate; the observers use it, which works because LiveData only calls them
     * once the activity is started.
     */
    private lateinit var binding: MapBinding

    companion object Launcher {
        /**
         * These three keys hold the camera zoom and center written in onSaveInstanceState and read
         * back in fitCameraToPoints.
         */
        private const val LAST_ZOOM_INSTANCE_KEY = "LAST_ZOOM_INSTANCE_KEY"
        private const val LAST_LAT_INSTANCE_KEY = "LAST_LAT_INSTANCE_KEY"
        private const val LAST_LON_INSTANCE_KEY = "LAST_LON_INSTANCE_KEY"
        /**
         * Used by ensureLocationPermission, so its result replays a pending navigation; the next
         * code is requested in onCreate only to show the user's position.
         */
        private const val REQUEST_LOCATION_PERMISSION = 12536
        private const val REQUEST_MAP_LOCATION_PERMISSION = 12666

        /**
         * Same as start with startedFromHome left false.
         */
        fun launch(context: Context, locationId: Long?) = start(context, locationId)

        /**
         * Puts the location id and the home flag into the intent; onCreate reads
         * SINGLE_LOCATION_KEY back with getLongExtra and a default of -1.
         */
        fun start(context: Context, locationId: Long? = null, startedFromHome: Boolean = false) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra("SINGLE_LOCATION_KEY", locationId)
            intent.putExtra("STARTED_FROM_HOME", startedFromHome)
            context.startActivity(intent)
        }

    }
    /**
     * Created on first use by showLoading, then reused and dismissed when the overlay loading in
     * loadOverlays ends.
     */
    internal var loadingDialog: MessageDialog? = null
    private lateinit var bottomMenuAdapter: PoiIconAdapter
    /**
     * The state bundle handed to onCreate: null on a fresh launch, otherwise the source of the
     * saved camera in fitCameraToPoints.
     */
    private var savedBundle: Bundle? = null



    /**
     * Makes the bottom-menu swipe analytics event fire at most once per activity instance.
     */
    private var swipeTracked = false
    /**
     * Replaced in full by showItineraryItems; together with mapPois it decides whether the
     * markersVisible observer has anything to show or hide.
     */
    private val itineraryItems = mutableListOf<MapItem.LocationItem>()
    /**
     * Top-level POIs plus their nested POIs, de-duplicated by id in updateMapData.
     */
    private val mapPois = mutableListOf<Poi>()

    /**
     * Set when navigateToLocation is blocked by ensureLocationPermission; the
     * REQUEST_LOCATION_PERMISSION result replays it and then clears both fields.
     */
    private var pendingDestination: LatLng? = null
    private var pendingWaypoints: String? = null

    private val viewModel: MapViewModel by viewModels()
    /**
     * Built in setupMap and destroyed in onDestroy; every marker operation goes through it.
     */
    private lateinit var markerManager: MapAnnotationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the binding exists. LiveData only dispatches to started
        // owners, so binding and markerManager are set before any observer runs.
        observeViewModel()
        binding = MapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowFlags(applySystemInsets = true, navBarVisible = true)
        setupMap()

        // The compose view hosts only the POI objects dialog drawn by MapContent.
        binding.composeView.setContent { MapContent() }

        // The callback starts disabled. setupDetailPanel turns it on only while the detail panel
        // is visible, so back closes the panel instead of leaving the activity.
        val backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                hideDetailPanel()
            }
        }
        onBackPressedDispatcher.addCallback(backCallback)

        // The on-screen back button goes through the dispatcher, so it closes the panel first
        // exactly like the system back gesture.
        binding.mapBackButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        setupDetailPanel(binding.detailView, backCallback)

        savedBundle = savedInstanceState

        // A missing extra reads as -1 and takeIf turns any value not above -1 into null. For
        // example, an intent with no POI_ID_KEY gives singlePoiId = null.
        viewModel.initialize(
            MapBundleData(
                singlePoiId = intent.getLongExtra("POI_ID_KEY", -1L).takeIf { it > -1 },
                singleLocationId = intent.getLongExtra("SINGLE_LOCATION_KEY", -1L).takeIf { it > -1 },
            )
        )

        // The adapter gets the view model and the current itinerary from sessionManager.
        bottomMenuAdapter = PoiIconAdapter(viewModel, sessionManager.currentItinerary)
        binding.bottomMenu.setupAdapter(bottomMenuAdapter)
        binding.bottomMenu.setScrollListener { this.onBottomMenuSwiped() }



        // The screen view is logged only on first creation, so a rotation does not log it again.
        if (savedInstanceState == null) {
            firebaseManager.logItineraryScreen(
                R.string.map_title,
                R.string.map_event,
                { it?.name }
            )
        }

        // This request only serves showing the user's own location; its result is handled under
        // REQUEST_MAP_LOCATION_PERMISSION.
        if (!LocationPermissions.isGranted(this)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_MAP_LOCATION_PERMISSION)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        markerManager.destroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                // Both entries must be granted, matching the coarse-then-fine order requested in
                // ensureLocationPermission.
                val granted =
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    enableMapLocation()
                    // The pending values are copied into locals because lines below clear the
                    // fields before the delayed lambda runs.
                    val waypoints = pendingWaypoints
                    pendingDestination?.let { destination ->
                        Handler(Looper.getMainLooper()).postDelayed({
                            navigateToLocation(destination, waypoints)
                        }, 2000L)
                    }
                } else {
                    showToast(R.string.location_permission_denied)
                }
                // Cleared whatever the outcome, so a denied request drops the destination rather
                // than retrying it later.
                pendingDestination = null
                pendingWaypoints = null
            }

            REQUEST_MAP_LOCATION_PERMISSION -> {
                // all() is true for an empty result array, but enableMapLocation checks the
                // permission again itself.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    enableMapLocation()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreen(R.string.map_resume, R.string.map_resume_event, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The camera is written before super so that the three doubles end up in the bundle that
        // onCreate later keeps in savedBundle.
        binding.mapView.mapboxMap.cameraState.let { cameraState ->
            outState.putDouble(LAST_ZOOM_INSTANCE_KEY, cameraState.zoom)
            outState.putDouble(LAST_LAT_INSTANCE_KEY, cameraState.center.latitude())
            outState.putDouble(LAST_LON_INSTANCE_KEY, cameraState.center.longitude())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The bottom menu decides whether to show its scroll arrow from the map view's current
        // width.
        binding.bottomMenu.showArrowIfScrollable(binding.mapView.width, true)
    }

    private fun observeViewModel() {
        viewModel.navigationEvent.observe(this, EventObserver(::onNavigationEvent))
        viewModel.mapTitle.observe(this) { title ->
            binding.mapTitle.text = title
        }
        // setMapStyle configures gestures, ornaments, bounds and the scale bar, and reports
        // onStyleLoaded once the style is ready.
        viewModel.satelliteEnabled.observe(this) { satellite ->
            setMapStyle(satellite)
        }
        // The style is loaded and then the theme and overlays are applied again in its callback,
        // because addOverlays does nothing while the map has no style.
        viewModel.styleEvent.observe(this, EventObserver { (isSatellite, overlays) ->
            binding.mapView.mapboxMap.loadStyle(
                if (isSatellite) "mapbox://styles/mapbox/satellite-v9" else "mapbox://styles/mapbox/outdoors-v12"
            ) {
                applySatelliteTheme(isSatellite, overlays)
            }
        })
        // Visibility changes only apply once markers exist and while the detail panel is hidden.
        viewModel.markersVisible.observe(this) { visible ->
            if (itineraryItems.isNotEmpty() || mapPois.isNotEmpty()) {
                if (!binding.detailView.isVisible) {
                    setMarkersVisible(visible)
                }
            }
        }
        // Each emission is a pair of map data and the satellite flag. The panel gets only the
        // locations that have a nested itinerary, then markers are drawn, the theme is set and the
        // location puck is enabled.
        viewModel.mapData.observe(this) { (mapData, isSatellite) ->
            binding.mapView.viewport.makeOverviewViewportState(
                OverviewViewportStateOptions.Builder()
                    .geometry(MultiPoint.fromLngLats(emptyList()))
                    .pitch(0.0)
                    .build()
            )
            binding.detailView.setLocations(this, mapData.locations.filter { it.nestedItinerary != null })
            updateMapData(mapData)
            applySatelliteTheme(isSatellite, mapData.overlays)
            enableMapLocation()
        }
        // A single POI object changed: its own marker is refreshed and then its child POIs are
        // shown or hidden to match its selection.
        viewModel.poiObjectEvent.observe(this, EventObserver { event ->
            showRoute(event.item, event.showLabels)
            showSelectedPois(event.pois, event.item.isSelected, event.showLabels)
        })
        // The same POI list goes to both the track update and the POI loader with the same
        // selection flag.
        viewModel.poiListEvent.observe(this, EventObserver { event ->
            showSelectedTracks(event.pois, event.isSelected, event.showLabels)
            showSelectedPois(event.pois, event.isSelected, event.showLabels)
        })
        viewModel.bottomMenuItems.observe(this) { items ->
            bottomMenuAdapter.submitItems(items, viewModel.mapData.value?.first?.itineraryId ?: 0L)
            binding.bottomMenu.showArrowIfScrollable(binding.mapView.width)
        }
        // poiState is held state rather than a one-shot event; hideDetail also reads its current
        // value to decide whether to close anything.
        viewModel.poiState.observe(this) { state ->
            when (state) {
                is MapEvent.PoiState.ShowSelected ->
                    applySelection(state.iconIds, state.tracksOrRoutes, state.showLabels)
                is MapEvent.PoiState.FocusPoi -> selectPoi(state.poiId)
                is MapEvent.PoiState.Visibility ->
                    showPois(state.isVisible, state.iconId, state.pois, state.showLabels)
                is MapEvent.PoiState.AllSelected -> {
                    showPois(true, showLabels = state.showLabels)
                    setMarkersSelected(true, state.showLabels)
                }
                is MapEvent.PoiState.AllDeselected -> {
                    showPois(false, showLabels = state.showLabels)
                    setMarkersSelected(false, state.showLabels)
                }
                else -> Unit
            }
        }
        viewModel.detailItems.observe(this) { items ->
            binding.detailView.setDetailItems(this, items)
        }
        // A null item is ignored; closing the panel is done through hideDetailPanel, not here.
        viewModel.selectedDetailItem.observe(this) { item ->
            if (item != null) {
                expandDetail(item)
            }
        }
        viewModel.toastEvent.observe(this, EventObserver(::showToast))
        viewModel.actionEvent.observe(this, EventObserver { action ->
            when (action) {
                is MapEvent.Action.OpenWeb -> openWebView(this, action.url, action.title)
                is MapEvent.Action.OpenDocument -> openDocument(this, action.path, action.mimeType, action.name)
            }
        })
        viewModel.cameraEvent.observe(this, EventObserver { latLng ->
            binding.mapView.mapboxMap.moveCamera(latLng.toPoint())
        })
        viewModel.fitCameraEvent.observe(this, EventObserver { points ->
            fitCameraToPoints(points)
        })
        viewModel.featuresEvent.observe(this, EventObserver { itineraryId: Long ->
            FeaturesActivity.start(this, itineraryId)
        })
        // Started through intentLauncher so that returning from the home screen reaches
        // viewModel.onReturnedFromHome.
        viewModel.homeEvent.observe(this, EventObserver {
            intentLauncher.launch(MainActivity.newIntent(this))
        })
        // The pair holds a string resource and an optional throwable. Without a throwable, an
        // Exception carrying the message is logged, so every error is still recorded.
        viewModel.errorEvent.observe(this, EventObserver { error ->
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
            Logger.logException(error.second ?: Exception(getString(error.first)))
        })
    }

    /**
     * visibleFlow is only collected while the activity is at least started, and each value turns
     * the back callback on or off.
     */
    fun setupDetailPanel(detailView: MapDetailView, callback: OnBackPressedCallback) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailView.visibleFlow.collect { visible ->
                    callback.isEnabled = visible
                }
            }
        }

        detailView.setListeners(::showDetail, ::selectItem)

        // Closing the sheet runs hideDetailPanel, and reaching the expanded offset toggles the
        // back button through updateBackButton.
        detailView.setSheetCallback(::hideDetailPanel, ::updateBackButton)
    }

    /**
     * The location-marker drawable is turned into the bitmap used for markers. The four callbacks
     * route marker clicks, info taps, navigation taps and background taps back into this activity.
     */
    fun setupMap() {
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_location_marker)!!
        val bitmap = drawable.toBitmap()

        markerManager = MapAnnotationController(
            binding.mapView, bitmap,
            ::onMarkerClicked,
            ::onMarkerTapped,
            ::onMarkerSelected,
            ::hideDetail
        )
    }

    /**
     * Returns at once without location permission, so it is safe to call from both the permission
     * result and the mapData observer.
     */
    fun enableMapLocation() {
        if (!LocationPermissions.isGranted(this))
            return
        // Only the top edge gets padding: 750 in portrait and 250 in any other orientation
        // (EdgeInsets takes top, left, bottom, right).
        val padding = EdgeInsets(0.0,
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> 750.0
                else -> 250.0
            } , 0.0, 0.0)

        binding.mapView.location.apply {
            enabled = true
        }

        binding.mapView.mapboxMap.apply {
            cameraOptions {
                padding(padding)
                pitch(0.0)
                bearing(0.0)
            }
        }
    }

    /**
     * The dialog is created only once, so later calls show it again with the message from the
     * first call.
     */
    fun showLoading(messageText: String) {
        if(loadingDialog == null)
            loadingDialog = createLoadingDialog(this, messageText)

        loadingDialog!!.show()
    }

    fun showToast(@StringRes textRes: Int) =
        Toast.makeText(this, getString(textRes), Toast.LENGTH_SHORT).show()

    fun navigateToLocation(toLatLng: LatLng, waypoints: String? = null) {
        // When this returns false, it has already shown a toast or asked for permission; only the
        // permission case is replayed later, from the stored fields.
        if (!ensureLocationPermission()) {
            pendingDestination = toLatLng
            pendingWaypoints = waypoints
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Only the success path is handled; a null last location reaches openDirections, which
        // shows a toast.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            openDirections(waypoints, toLatLng, location)
        }
    }

    /**
     * The connection check comes first, so with no network no permission prompt appears. A missing
     * permission starts the request and returns false.
     */
    fun ensureLocationPermission(): Boolean {
        if (!NetworkMonitor.isConnected()) {
            showToast(R.string.no_connection)
            return false
        }

        if (!LocationPermissions.isGranted(this)) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), REQUEST_LOCATION_PERMISSION
            )
            return false
        }

        return true
    }

    /**
     * With waypoints, the current position becomes the first path segment and the waypoints string
     * is appended unchanged. For example, a position of 42.1,-8.5 gives a start segment of
     * "/42.1,-8.5". Without waypoints, openNavigation is called with the current position as
     * origin.
     */
    private fun openDirections(waypoints: String?, toLatLng: LatLng, location: Location?) {
        if (location != null) {
            if (!waypoints.isNullOrBlank()) {
                val startPoint = "/${location.latitude},${location.longitude}"
                val uri = "https://www.google.com/maps/dir$startPoint$waypoints"

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                    // The intent is limited to the Google Maps app package.
                    setPackage("com.google.android.apps.maps")
                }

                startActivity(intent)

            } else {
                openNavigation(this, toLatLng, LatLng(location.latitude, location.longitude))
            }
        } else {
            Toast.makeText(this, getString(R.string.location_unavailable), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * With no origin, the turn-by-turn navigation URI is used; with an origin, the directions URL
     * is used. If the Maps app is missing, the directions URL is opened without a package so
     * another app can handle it.
     */
    fun openNavigation(context: Context, toLatLng: LatLng, fromLatLng: LatLng?) {
        val url =
            if (fromLatLng == null) buildGoogleNavUri(toLatLng) else buildDirectionsUrl(
                toLatLng,
                fromLatLng
            )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.setPackage("com.google.android.apps.maps")

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buildDirectionsUrl(toLatLng, fromLatLng))))
        }
    }

    /**
     * For a destination of 42.5, -8.1 this yields the navigation scheme with q=42.5,-8.1.
     */
    fun buildGoogleNavUri(toLatLng: LatLng): String =
        "google.navigation:q=${toLatLng.latitude},${toLatLng.longitude}"

    /**
     * The destination is always set, and an origin parameter is added only when fromLatLng is
     * known.
     */
    fun buildDirectionsUrl(toLatLng: LatLng, fromLatLng: LatLng?): String {
        val base =
            "https://www.google.com/maps/dir/?api=1&destination=${toLatLng.latitude},${toLatLng.longitude}"
        return if (fromLatLng != null) {
            "$base&origin=${fromLatLng.latitude},${fromLatLng.longitude}"
        } else {
            base
        }
    }

    /**
     * POI detail items are sent with the arrow direction and the current item id; any other item
     * opens as a location detail.
     */
    private fun showDetail(item: MapItem, direction: Direction?, currentItemId: Long?) {
        if (item is MapItem.PoiDetailItem) {
            viewModel.selectPoi(item.id, direction, currentItemId)
        } else {
            viewModel.selectLocationDetail(item.id)
        }
    }

    /**
     * The scale depends on both zoom and latitude, so both are read from the current camera state.
     */
    fun MapScaleView.updateScaleBar(mapboxMap: MapboxMap) {
        val center = mapboxMap.cameraState.center
        update(mapboxMap.cameraState.zoom.toFloat(), center.latitude())
    }

    /**
     * POI, track, route and nested POI markers all select the POI; a location marker loads its
     * item; a nested itinerary marker opens its location detail.
     */
    private fun onMarkerClicked(marker: Marker) =
        when (marker.type) {
            Marker.Type.Poi, Marker.Type.Track,
            Marker.Type.Route, Marker.Type.NestedPoi -> viewModel.selectPoi(marker.id)
            Marker.Type.Location -> viewModel.loadLocationItem(marker.id)
            Marker.Type.NestedItinerary -> viewModel.selectLocationDetail(marker.id)
        }

    fun fitCameraToPoints(points: List<LatLng>) {
        val mapboxMap = binding.mapView.mapboxMap

        // Restore the camera position saved before recreation
        savedBundle?.let {
            // -1.0 marks a missing value; the saved camera is used only when all three are
            // present, and then fitting to points is skipped.
            val zoom = it.getDouble(LAST_ZOOM_INSTANCE_KEY, -1.0)
            val lat = it.getDouble(LAST_LAT_INSTANCE_KEY, -1.0)
            val lng = it.getDouble(LAST_LON_INSTANCE_KEY, -1.0)

            if(zoom != -1.0 && lat != -1.0 && lng != -1.0) {
                mapboxMap.moveCamera(
                    LatLng(lat, lng).toPoint(),
                    zoom = zoom
                )
                return
            }
        }

        // Fits the points with padding of 64 on top, left and right and 128 at the bottom, with
        // bearing and pitch 0.
        val options = mapboxMap.cameraForCoordinates(
            points.map(LatLng::toPoint),
            EdgeInsets(
                64.0,
                64.0,
                128.0,
                64.0
            ),
            0.0,
            0.0
        )

        // Zooms out half a level from the fitted zoom, for example from 12.3 to 11.8; a null zoom
        // stays null.
        val cameraOptions = options.toBuilder()
            .zoom(options.zoom?.minus(.5))
            .build()

        mapboxMap.flyTo(cameraOptions)
    }

    /**
     * Does nothing while a single POI is focused. Otherwise it closes the panel when visible, or
     * just marks the detail as not shown in the view model.
     */
    private fun hideDetail() {
        if (viewModel.poiState.value !is MapEvent.PoiState.FocusPoi) {
            if(binding.detailView.isVisible)
                hideDetailPanel()
            else viewModel.setDetailShown(false)
        }
    }

    private fun selectItem(item: MapItem) = viewModel.selectTrackItem(item)

    private fun onMarkerTapped(marker: Marker) = marker.trackMarkerClick()

    /**
     * Logs the navigation tap first; POI objects are selected in the view model and every other
     * marker starts navigation to its coordinates.
     */
    private fun onMarkerSelected(marker: Marker) {
        marker.trackNavigation()

        if(marker.isPoiObject)
            viewModel.selectPoiObject(marker.id)
        else navigateToLocation(marker.latLng)
    }

    /**
     * The back button is hidden while the sheet sits at its expanded offset and shown otherwise.
     */
    private fun updateBackButton(atExpandedOffset: Boolean) {
        binding.mapBackButton.visibility = if(atExpandedOffset) {
            View.GONE
        } else View.VISIBLE
    }

    fun setMapStyle(isSatelliteEnabled: Boolean) {
        val mapboxMap = binding.mapView.mapboxMap

        // Satellite or outdoors style is chosen from the flag; everything below runs only after
        // that style has loaded.
        mapboxMap.loadStyle(if(isSatelliteEnabled) {
            "mapbox://styles/mapbox/satellite-v9"
        } else "mapbox://styles/mapbox/outdoors-v12") { style ->
            style.setProjection(Projection(ProjectionName.MERCATOR))
            // Rotation and pitch gestures are turned off, matching the bearing and pitch of 0 used
            // elsewhere.
            binding.mapView.gestures.updateSettings {
                rotateEnabled = false
                pitchEnabled = false
            }
            binding.mapView.compass.updateSettings { enabled = false }
            binding.mapView.scalebar.updateSettings { enabled = false }
            binding.mapView.attribution.updateSettings { enabled = false }
            binding.mapView.logo.updateSettings { enabled = false }

            // Zoom is kept between 0 and 19.5.
            val bounds = CameraBoundsOptions.Builder()
                .minZoom(0.0)
                .maxZoom(19.5)
                .build()
            mapboxMap.setBounds(bounds)

            binding.mapScale.updateScaleBar(mapboxMap)

            // The custom scale view fades out over 2 seconds once the map is idle and comes back
            // at once on any camera change, which also updates it and reports the zoom.
            mapboxMap.subscribeMapIdle {
                binding.mapScale.animate().alpha(0f).setDuration(2000L).start()
            }
            mapboxMap.subscribeCameraChanged {
                if (binding.mapScale.alpha < 1f) {
                    binding.mapScale.animate().setDuration(0L).alpha(1f).start()
                }
                binding.mapScale.updateScaleBar(mapboxMap)
                viewModel.onZoomChanged(mapboxMap.cameraState.zoom)
            }

            // Reported last, after projection, gestures, bounds and listeners are set up for this
            // style.
            viewModel.onStyleLoaded(sessionManager.currentItinerary, isSatelliteEnabled)
        }
    }

    fun applySatelliteTheme(isSatelliteEnabled: Boolean, overlays: List<FileAsset>) {
        // Satellite imagery gets light status bar icons and other styles dark ones; the back icon
        // and text tint switch between white and black the same way.
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = !isSatelliteEnabled

        binding.mapBackButton.setImageResource(
            if (isSatelliteEnabled) R.drawable.ic_back_white else R.drawable.ic_back_black
        )

        val tintColor = ContextCompat.getColor(
            this,
            if (isSatelliteEnabled) {
                android.R.color.white
            } else android.R.color.black
        )

        binding.mapTitle.setTextColor(tintColor)
        binding.detailView.setTint(tintColor)

        addOverlays(overlays, isSatelliteEnabled)
    }

    /**
     * Returns null when the map has no loaded style and Unit otherwise; an empty overlay list
     * starts no loading.
     */
    fun addOverlays(overlays: List<FileAsset>, isSatelliteEnabled: Boolean): Unit? =
        binding.mapView.mapboxMap.style?.let { style ->
            if(overlays.isNotEmpty())
                loadOverlays(style, overlays, isSatelliteEnabled)
        }

    /**
     * Decoding runs on the caller's IO thread and only addImage switches to the main thread. The
     * image is keyed by the file path, and a file that fails to decode is skipped.
     */
    private suspend fun loadOverlayBitmap(style: Style, overlay: FileAsset) {
        val bitmap = BitmapFactory.decodeFile(overlay.path)
        withContext(Dispatchers.Main) {
            if (bitmap != null) {
                style.addImage(overlay.path!!, bitmap)
            }
        }
    }

    /**
     * Overlays are decoded one after another on an IO coroutine, and the loading dialog is
     * dismissed on the main thread after the last one.
     */
    fun loadOverlays(style: Style, overlays: List<FileAsset>, isSatelliteEnabled: Boolean) {
        val message = getString(R.string.loading_overlays)

        showLoading(message)

        CoroutineScope(Dispatchers.IO).launch {
            for (overlay in overlays) {
                loadOverlayBitmap(style, overlay)
            }

            withContext(Dispatchers.Main) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Non-POI markers and the selected view annotations are shown or hidden together.
     */
    fun setMarkersVisible(visible: Boolean) {
        markerManager.setNonPoiMarkersVisible(visible)
        markerManager.setSelectedViewAnnotations(visible)
    }

    /**
     * With an icon id, only POIs of that icon (and the given objects) change; without one, every
     * POI is loaded with the given selection.
     */
    fun showPois(isSelected: Boolean, poiTarget: Int? = null, selectedPoiObjects: List<Poi> = emptyList(), showLabels: Boolean) {
        if(poiTarget != null)
            markerManager.loadPois(isSelected, poiTarget, selectedPoiObjects, showLabels)
        else markerManager.loadPois(isSelected, addView = showLabels)
    }

    /**
     * Each icon id is selected with labels as requested; each track or route is toggled on through
     * the view model, which leads back to poiObjectEvent.
     */
    fun applySelection(poiIconIds: List<Int>, selectedTracksOrRoutes: List<Poi>, isLabelsVisible: Boolean) {
        for (iconId in poiIconIds) {
            markerManager.loadPois(true, iconId, addView = isLabelsVisible)
        }
        for (poi in selectedTracksOrRoutes) {
            viewModel.togglePoiObject(PoiObjectItem(poi, true))
        }
    }

    fun showRoute(item: PoiObjectItem, showLabels: Boolean) = markerManager.updateMarkerById(item.poi.id, showLabels)

    fun showSelectedPois(pois: List<Poi>, isSelected: Boolean, showLabels: Boolean) = markerManager.loadPois(isSelected, null, pois, showLabels)

    fun showSelectedTracks(tracks: List<Poi>, isSelected: Boolean, showLabels: Boolean) =
        markerManager.updateMarkersByIds(isSelected, tracks.map { it.id }, showLabels)

    private fun onNavigationEvent(navigationEvent: Pair<LatLng, String?>) =
        navigateToLocation(navigationEvent.first, navigationEvent.second)

    fun setMarkersSelected(isSelected: Boolean, showLabels: Boolean) =
        markerManager.updateMarkersByIds(isSelected, addView = showLabels)

    /**
     * Markers are added in reverse list order, and locations without coordinates are skipped. The
     * number shown is index + 1 (so index 0 shows 1) when there is more than one location, and -1
     * otherwise.
     */
    fun showItineraryItems(locations: List<MapItem.LocationItem>) {

        this.itineraryItems.clear()
        this.itineraryItems.addAll(locations)

        for(index in this.itineraryItems.indices.reversed()) {
            val locationItem = this.itineraryItems[index]
            val locationLatLng = locationItem.location.latLng
            if(locationLatLng != null) {
                markerManager.addMarker(
                    locationLatLng.toPoint(),
                    locationItem.name,
                    if (locationItem.nestedItinerary != null) {
                        Marker.Type.NestedItinerary
                    } else Marker.Type.Location,
                    if (locations.size > 1) locationItem.location.index + 1 else -1,
                    locationItem.id,
                    imageId = locationItem.imageId,
                    imagePath = locationItem.imagePath
                )
            }
        }
    }

    fun updateMapData(mapData: MapData) {
        this.mapPois.clear()

        // Flattens one level of nesting and keeps the first POI for each id. For example, A(1)
        // with child B(2) and a top-level B(2) gives A, B.
        mapPois.addAll(
            (mapData.pois + mapData.pois.flatMap(Poi::pois))
                .distinctBy { it.id }
        )

        showItineraryItems(mapData.locations)
        showMapPois()

        // Some map data asks for the detail to start expanded, which is sent through the view
        // model.
        if (mapData.expandBottomMenu)
            viewModel.setDetailShown(true)
    }

    fun showMapPois() {

        for (poi in mapPois) {
            // Track, route and nested POI types map to their own marker types and every other type
            // is a plain POI; a missing name or description becomes an empty string.
            markerManager.addMarker(
                position = Point.fromLngLat(poi.longitude, poi.latitude),
                title = poi.name ?: "",
                type = when (poi.type) {
                    Poi.Type.TRACK -> Marker.Type.Track
                    Poi.Type.ROUTE -> Marker.Type.Route
                    Poi.Type.NESTED_POI -> Marker.Type.NestedPoi
                    else -> Marker.Type.Poi
                },
                id = poi.id,
                iconId = poi.iconId,
                subtitle = poi.subtitle,
                description = poi.description ?: "",
                category = poi.category,
                imageId = poi.image?.id,
                imagePath = poi.imagePath,
                colour = poi.colour,
                pois = poi.pois
            )
        }

    }

    /**
     * Location markers log the location event with LOCATION_ID and other markers log the POI event
     * with POI_ID, both with the title as label.
     */
    fun Marker.trackMarkerClick() {
        firebaseManager.logEvent(
            if (isLocation) FirebaseManager.Event.MAP_LOCATION_MARKER_CLICK else FirebaseManager.Event.MAP_POI_MARKER_CLICK,
            FirebaseManager.Param.NAV_LABEL to title,
            (if (isLocation) FirebaseManager.Param.LOCATION_ID else FirebaseManager.Param.POI_ID) to id.toString()
        )
    }

    fun Marker.trackNavigation() {
        firebaseManager.logEvent(
            FirebaseManager.Event.MAP_NAVIGATION,
            FirebaseManager.Param.NAV_LABEL to title,
            (if (isLocation) FirebaseManager.Param.LOCATION_ID else FirebaseManager.Param.POI_ID) to id.toString()
        )
    }

    /**
     * showItem returns the panel height, or null when nothing is shown; in that case the camera
     * and menus stay unchanged.
     */
    private fun expandDetail(mapDetailItem: MapItem) {
        binding.detailView.showItem(mapDetailItem)?.let { detailHeight ->
            setDetailState(true, mapDetailItem.latLng, detailHeight)
        }
    }

    /**
     * The panel is hidden first, then the camera and menus are restored, and finally the view
     * model's dialog state is reset.
     */
    private fun hideDetailPanel() {
        binding.detailView.setShown(false)

        setDetailState(false)

        viewModel.resetDialogState()
    }

    /**
     * When shown, the camera centers on the item with bottom padding equal to the panel height, so
     * the item stays above the panel. When hidden, the camera keeps its center with zero padding,
     * and the back button is forced visible in case updateBackButton had hidden it.
     */
    fun setDetailState(
        detailShown: Boolean,
        detailLatLng: LatLng? = null,
        detailHeight: Int = 0
    ) {
        binding.bottomMenu.isVisible = !detailShown

        binding.mapView.mapboxMap.apply {
            moveCamera(detailLatLng?.toPoint() ?: cameraState.center, bottomPadding = detailHeight)
        }

        binding.mapTitle.isVisible = !detailShown

        if(!detailShown) {
            binding.mapBackButton.visibility = View.VISIBLE
        }
    }

    /**
     * Focusing a POI removes every marker except the one with this id.
     */
    fun selectPoi(id: Long) = markerManager.removeMarkersExceptById(id)

    private fun onBottomMenuSwiped() {
        if(!swipeTracked) {
            firebaseManager.logEvent(FirebaseManager.Event.MAP_BOTTOM_MENU_SWIPE)
            swipeTracked = true
        }
    }

    /**
     * Draws the POI objects dialog from the view model's state, using an empty state, no overlay
     * status and an empty item list until LiveData emits.
     */
    @Composable
    private fun MapContent() {
        val poiObjectsState by viewModel.poiObjectsState.observeAsState(MapViewModel.PoiObjectsState())
        val overlayStatus by viewModel.overlayStatus.observeAsState(OverlayStatus.NONE)

        PoiObjectsDialog(
            poiObjectsState,
            { id: Long, _: Poi.PoiType -> viewModel.selectPoiWithAction(id) },
            { type: Poi.PoiType -> viewModel.changeSelectionType(type) },
            viewModel::closePoiObjects,
            viewModel.poiObjectItems.observeAsState(emptyList()),
            overlayStatus
        )
    }


    /**
     * Alias for itineraryHolder.
     */
    private val sessionManager get() = itineraryHolder

    /**
     * These public entry points just forward to the private handlers above, so both paths behave
     * the same.
     */
    fun onMapClick() = hideDetail()

    fun onMarkerClick(marker: Marker) = onMarkerClicked(marker)

    fun onInfoButtonClick(marker: Marker) = onMarkerTapped(marker)

    fun onNavigationButtonClick(marker: Marker) = onMarkerSelected(marker)

    fun onDetailArrowClick(mapItem: MapItem, direction: Direction, parentId: Long?) = showDetail(mapItem, direction, parentId)

    fun onMapDetailButtonClick(mapItem: MapItem) = selectItem(mapItem)

    fun hideMapDetail() = hideDetailPanel()

    fun onOffsetReached(atOffset: Boolean) = updateBackButton(atOffset)

    fun setMapDetailHeight(mapItem: MapItem) = expandDetail(mapItem)

    /**
     * Only the second location of the pair is used, as the destination.
     */
    fun runNavigation(pair: Pair<Location, Location>) = navigateToLocation(LatLng(pair.second.latitude, pair.second.longitude))

    /**
     * Returns quietly when the image cannot be decoded; otherwise the overlay is built and run on
     * the main thread with the decoded bitmap.
     */
    suspend fun loadOverlayForStyle(style: Style, place: itinerary.Place) {
        val bitmap = BitmapFactory.decodeFile(place.imagePath) ?: return
        withContext(Dispatchers.Main) { ImageOverlayCoroutine(place, style, bitmap)(this) }
    }
}
