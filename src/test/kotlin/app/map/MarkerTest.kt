/*
 * Builds Marker objects on a Robolectric MapView and checks how they land on a point-annotation
 * layer and in view annotations. marker() fixes every constructor argument except the type, the
 * icon bitmap and the icon path.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Color
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkerTest {
    private val mapView = MapView(RuntimeEnvironment.getApplication())
    /**
     * fromLngLat takes longitude first, so this is latitude 52.52, longitude 13.405.
     */
    private val point = Point.fromLngLat(13.405, 52.52)

    private fun marker(type: Marker.Type, icon: Bitmap?, iconPath: String = "") = Marker(
        point, "Hotel", Color.BLACK, icon, type, 5L, 2, iconPath, "", null, -1L, null, null, emptyList(), emptyList()
    )

    @Test
    fun locationMarkerGoesOntoItsLayer() {
        val layer = mapView.annotations.createPointAnnotationManager()
        val marker = marker(Marker.Type.Location, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        assertTrue(marker.isLocation())
        assertTrue(marker.isSelected())

        // With a bitmap supplied, setLayer adds exactly one annotation, which is the object
        // annotation() returns and which carries the title text and the point.
        marker.setLayer(layer)
        assertEquals(1, layer.annotations.size)
        assertSame(marker.annotation(), layer.annotations.single())
        assertEquals("Hotel", layer.annotations.single().textField)
        assertEquals(point, layer.annotations.single().point)
    }

    /**
     * Passes only if setLayer throws for a POI that has no bitmap and whose icon path points at no
     * file.
     */
    @Test(expected = Marker.NoIconFoundException::class)
    fun poiWithoutAnIconFileThrows() {
        marker(Marker.Type.Poi, null, "/no/such/icon.png").setLayer(mapView.annotations.createPointAnnotationManager())
    }

    @Test
    fun viewAnnotationButtonsCallTheListener() {
        // A null icon works here because only the view annotation is used, not setLayer.
        val marker = marker(Marker.Type.Poi, null)
        val calls = mutableListOf<String>()
        marker.setListener(object : Marker.Listener {
            override fun onNavigate(marker: Marker) { calls += "navigate" }
            override fun onInfo(marker: Marker) { calls += "info" }
        })
        marker.attachTo(mapView.viewAnnotationManager)
        val view = marker.view()!!
        assertEquals(1, mapView.viewAnnotationManager.annotations.size)

        view.findViewById<android.view.View>(R.id.markerInfo).performClick()
        view.findViewById<android.view.View>(R.id.markerNavigate).performClick()
        // Clicks are recorded in order, so getting info then navigate shows that each button
        // reaches its own callback.
        assertEquals(listOf("info", "navigate"), calls)

        // clearView drops the view, after which view() returns null.
        marker.clearView()
        assertNull(marker.view())
    }
}
