package galsatia.app.com.galsatia.features.directories.directory.view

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
class DirectoryListActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theGuideListsTheTripsEntries() {
        val screen = DirTrip.open("Guide")
        assertEquals(DirectoryListActivity::class.java, screen.javaClass)
        assertNotNull(DirTrip.waitFor { DirTrip.find(screen.window.decorView, "Eating out") })
        assertNotNull(DirTrip.find(screen.window.decorView, "Fado"))
    }
}
