package galsatia.pgs.com.galsatia.features.maps.service

import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.com.galsatia.features.home.view.HomeRun
import app.resources2.ResourceIdsPrimary2
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

/** Job 20 (offline maps): without a downloaded offline map, the home Map button offline says the map needs a connection. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapsJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun withoutTheOfflineMapTheMapSaysItNeedsAConnection() {
        val home = LoginSteps.loginToDemoTrip()
        HomeRun.online(false)
        LoginSteps.menu(home, "Map")
        assertEquals(home.getString(ResourceIdsPrimary2.resLowerU4), LoginSteps.await { ShadowToast.getTextOfLatestToast() })
        assertNull(generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == MapActivity::class.java.name })
    }
}
