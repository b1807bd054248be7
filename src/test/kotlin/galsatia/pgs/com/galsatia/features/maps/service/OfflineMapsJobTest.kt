/*
 * Drives the offline-maps flow under Robolectric against StubBackend, which the companion starts
 * once before the class and stops after it. The first test logs in, goes online and triggers a
 * sync from the drawer. It then waits for the itinerary refresh work and the offline-maps download
 * work, checks that the TileStore holds a region for the trip, goes offline, and expects the Map
 * menu button to start MapActivity. The second test logs in without a sync, goes offline, and
 * expects the resource string as a toast with no MapActivity started.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.com.galsatia.features.home.view.HomeRun
import androidx.work.WorkInfo
import app.resources2.ResourceIdsPrimary2
import com.mapbox.common.TileStore
import galsatia.pgs.com.galsatia.R
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

/** Job 20 (offline maps): a sync downloads the trip's offline region, so the home Map button opens the map offline; without it, it says the map needs a connection. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapsJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun afterASyncTheMapOpensOffline() {
        val home = HomeRun.login()
        HomeRun.online(true)
        HomeRun.drawer(home, R.string.sync)
        work.await(ItineraryRefreshService::class.java)
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.await(OfflineMapsDownloadWorker::class.java))
        var regions = emptyList<String>()
        // The callback assigns regions, and the next line reads it, so the check relies on the
        // callback having run before this call returns.
        TileStore.create().getAllTileRegions { result -> regions = result.value!!.map { it.id } }
        assertTrue("$regions", "itinerary-101" in regions)
        HomeRun.online(false)
        LoginSteps.menu(home, "Map")
        assertNotNull(LoginSteps.open(MapActivity::class.java))
    }

    @Test
    fun withoutTheOfflineMapTheMapSaysItNeedsAConnection() {
        val home = LoginSteps.loginToDemoTrip()
        HomeRun.online(false)
        LoginSteps.menu(home, "Map")
        assertEquals(home.getString(ResourceIdsPrimary2.resLowerU4), LoginSteps.await { ShadowToast.getTextOfLatestToast() })
        // Drains every remaining started intent; null means none of them named MapActivity.
        assertNull(generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == MapActivity::class.java.name })
    }
}
