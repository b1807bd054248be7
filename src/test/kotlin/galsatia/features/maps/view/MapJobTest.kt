/*
 * Drives the map screen end to end against the stub backend: each test logs in, opens the map from
 * the home menu and reads the Mapbox point annotations by their text. The Sights button adds the
 * trip's sight markers to the two location markers, and a second press takes them away. On the
 * nesting trip, the hotel's marker opens a detail panel whose last feature tile starts the
 * features screen. Every check waits through LoginSteps.await, because markers and detail texts
 * arrive after background loading.
 */
package galsatia.features.maps.view

import android.view.View
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import androidx.recyclerview.widget.RecyclerView
import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity
import maps.ItineraryFeatureAdapter
import org.junit.Rule
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

/** Job 19: the home Map button opens the trip's map; its POI-type buttons show and hide the POI markers; a location that opens a nested itinerary opens its detail and, from there, its features. */
@RunWith(RobolectricTestRunner::class)
class MapJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    /** Logs in and opens the map. */
    private fun openMap(): MapActivity {
        HomeRun.online(true)
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Map")
        return LoginSteps.open(MapActivity::class.java)
    }

    /** The titles of the point annotations the map holds. */
    private fun markers(map: MapActivity) = map.findViewById<MapView>(R.id.mapView).annotations.annotationManagers
        .filterIsInstance<PointAnnotationManager>().flatMap { it.annotations }.mapNotNull { it.textField }.toSet()

    /** Presses the map's bottom-menu button labelled [label]. */
    private fun tap(map: MapActivity, label: String) = MapSteps.tap(map.findViewById(R.id.bottomMenu), label)

    @Test
    fun theSightsButtonShowsTheTripsSights() {
        val map = openMap()
        // Waiting for two markers makes sure both trip locations are placed before Sights is
        // pressed, so the later set is compared against a complete map.
        assertEquals(setOf("Lisbon", "Porto"), LoginSteps.await { markers(map).takeIf { it.size >= 2 } })
        tap(map, "Sights")
        assertEquals(setOf("Lisbon", "Porto", "Belem Tower"), LoginSteps.await { markers(map).takeIf { "Belem Tower" in it } })
    }

    @Test
    fun tappingTheTripsHotelOpensItsDetailAndItsFeaturesPage() {
        val home = HomeRun.loginToNestingTrip()
        // The refresh service has to finish first, so that the nested stay and its hotel are
        // stored before the map reads its markers.
        work.await(ItineraryRefreshService::class.java)
        LoginSteps.menu(home, "Map")
        val map = LoginSteps.open(MapActivity::class.java)
        // tapMarker returns the result of the annotation manager's performClick, so true means a
        // click listener took the tap.
        assertEquals(true, MapSteps.tapMarker(map, "Hotel Demo Lisbon"))
        val detail = map.findViewById<View>(R.id.detailView)
        assertNotNull(LoginSteps.await { MapSteps.texts(detail).takeIf { it.containsAll(listOf("Your hotel in the Baixa", "A rooftop over the river.")) } })
        val tiles = LoginSteps.views(detail).filterIsInstance<RecyclerView>().first { it.adapter is ItineraryFeatureAdapter }
        // A RecyclerView creates no child views until it is measured and laid out. A 1000 by 200
        // layout gives it room, and its last child is the tile that opens the features page.
        tiles.measure(0, 0); tiles.layout(0, 0, 1000, 200)
        tiles.getChildAt(tiles.childCount - 1).performClick()
        val features = LoginSteps.open(FeaturesActivity::class.java)
        assertNotNull(LoginSteps.await { MapSteps.texts(features.window.decorView).takeIf { "Rooftop bar" in it } })
    }

    @Test
    fun pressingSightsAgainLeavesNoSightMarkers() {
        val map = openMap()
        tap(map, "Sights")
        assertNotNull(LoginSteps.await { markers(map).takeIf { "Belem Tower" in it } })
        // The second press turns the sights off, so await waits until Belem Tower is gone and only
        // the two location markers remain.
        tap(map, "Sights")
        assertEquals(setOf("Lisbon", "Porto"), LoginSteps.await { markers(map).takeIf { "Belem Tower" !in it } })
    }
}
