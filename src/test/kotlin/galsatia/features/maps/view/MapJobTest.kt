package galsatia.features.maps.view

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import galsatia.features.maps.view.TripSession.await
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class MapJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @Test
    fun theHomeMapButtonShowsTheTripsPlacesAsMarkers() {
        val home = TripSession.home()
        TripSession.menu(home, "Map")
        val map = TripSession.next(home, MapActivity::class.java)
        val mapView = TripSession.views(map.window.decorView).filterIsInstance<MapView>().first()
        fun labels() = mapView.annotations.annotationManagers.filterIsInstance<PointAnnotationManager>()
            .flatMap { it.annotations }.mapNotNull { it.textField }.toSet()
        runCatching { await { labels().takeIf { it.size >= 2 } } }
        println("LABELS " + labels() + " TEXTS " + TripSession.views(map.window.decorView).filterIsInstance<android.widget.TextView>().map { it.text })
        assertEquals(setOf("Lisbon", "Porto"), labels())
    }
}
