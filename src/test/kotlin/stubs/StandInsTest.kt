package stubs

import android.os.Looper
import com.mapbox.bindgen.Value
import com.mapbox.common.NetworkRestriction
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.MapView
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.StylePackLoadOptions
import com.mapbox.maps.TilesetDescriptorOptions
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationSourceOptions
import com.mapbox.maps.plugin.annotation.ClusterOptions
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.todddavies.components.progressbar.ProgressWheel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StandInsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun mapKeepsCameraStyleAndPlugins() {
        val mapView = MapView(context)
        mapView.layout(0, 0, 1000, 1000)
        val map = mapView.mapboxMap
        val target = Point.fromLngLat(13.4, 52.5)
        map.setCamera(CameraOptions.Builder().center(target).zoom(12.0).padding(EdgeInsets(1.0, 2.0, 3.0, 4.0)).build())
        assertEquals(12.0, map.cameraState.zoom, 0.0)
        val pixel = map.pixelForCoordinate(target)
        assertEquals(500.0, pixel.x, 1e-6)
        assertEquals(500.0, pixel.y, 1e-6)
        val back = map.coordinateForPixel(pixel)
        assertEquals(13.4, back.longitude(), 1e-9)
        assertEquals(52.5, back.latitude(), 1e-9)

        var loaded: String? = null
        map.loadStyle("mapbox://styles/mapbox/outdoors-v12") { loaded = it.styleURI }
        assertNull(map.style)
        idle()
        assertEquals("mapbox://styles/mapbox/outdoors-v12", loaded)
        assertNotNull(map.style)

        mapView.gestures.updateSettings { rotateEnabled = false }
        mapView.compass.updateSettings { enabled = false }
        assertFalse(mapView.gestures.getSettings().rotateEnabled)
        assertFalse(mapView.compass.enabled)

        var clicked: Point? = null
        map.addOnMapClickListener { clicked = it; true }
        val fit = map.cameraForCoordinates(listOf(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(10.0, 10.0)), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0)
        assertEquals(5.0, fit.center!!.longitude(), 1e-6)
        assertTrue(fit.zoom!! > 0)
        assertNull(clicked)
    }

    @Test
    fun annotationManagersPutTheirLayersIntoTheStyle() {
        val mapView = MapView(context)
        val lines = mapView.annotations.createPolylineAnnotationManager()
        val points = mapView.annotations.createPointAnnotationManager(
            AnnotationConfig(layerId = "poi", annotationSourceOptions = AnnotationSourceOptions(clusterOptions = ClusterOptions()))
        )
        points.textFont = listOf("Open Sans Regular")
        val annotation = points.create(PointAnnotationOptions().withPoint(Point.fromLngLat(1.0, 2.0)).withTextField("A"))
        assertEquals(listOf(annotation), points.annotations)
        points.delete(annotation)
        assertTrue(points.annotations.isEmpty())

        val style = mapView.mapboxMap
        val ids = style.styleLayers.map { it.id }
        assertTrue(ids.contains(lines.layerId))
        assertTrue(ids.contains("poi"))
        assertTrue(style.styleLayers.any { it.type == "circle" && it.id.contains("cluster-circle") })

        style.addLayerBelow(RasterLayer("overlay", "overlay-source"), lines.layerId)
        // addLayerBelow places the overlay at the index where the lines layer was.
        assertEquals("overlay", style.styleLayers[ids.indexOf(lines.layerId)].id)
    }

    @Test
    fun offlineDownloadsSucceedAndAreKept() {
        val offlineManager = OfflineManager()
        val tileStore = TileStore.create()
        tileStore.setOption("disk-quota", Value.valueOf(0L))
        var packOk = false
        offlineManager.loadStylePack("mapbox://styles/mapbox/outdoors-v12",
            StylePackLoadOptions.Builder().glyphsRasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY).build(),
            { }, { packOk = it.isValue })
        val descriptor = offlineManager.createTilesetDescriptor(
            TilesetDescriptorOptions.Builder().styleURI("mapbox://styles/mapbox/outdoors-v12").minZoom(0).maxZoom(19).build()
        )
        var regionId: String? = null
        tileStore.loadTileRegion("region-7", TileRegionLoadOptions.Builder().geometry(Point.fromLngLat(1.0, 1.0))
            .descriptors(listOf(descriptor)).acceptExpired(true).networkRestriction(NetworkRestriction.NONE).build(),
            { }, { regionId = it.value?.id })
        idle()
        assertTrue(packOk)
        assertEquals("region-7", regionId)
        var ids = emptyList<String>()
        tileStore.getAllTileRegions { ids = it.value!!.map { region -> region.id } }
        assertTrue("region-7" in ids)
        tileStore.removeTileRegion("region-7") { }
        tileStore.getTileRegion("region-7") { assertTrue(it.isError) }
    }

    @Test
    fun progressWheelSpinsAndStops() {
        val wheel = ProgressWheel(context, null)
        wheel.spin()
        assertTrue(wheel.isSpinning)
        wheel.stopSpinning()
        assertFalse(wheel.isSpinning)
        wheel.setProgress(180)
        assertEquals(180, wheel.progress)
    }
}
