package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import galsatia.app.com.galsatia.features.directories.DirTrip
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class DailyActivitiesListActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theActivitiesPagesShowTheTripsActivity() {
        val screen = DirTrip.open("Activities")
        assertEquals(DailyActivitiesListActivity::class.java, screen.javaClass)
        assertNotNull(DirTrip.waitFor { DirTrip.find(screen.window.decorView, "Tram 28 ride") })
    }
}
