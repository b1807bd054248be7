package galsatia.pgs.com.galsatia.features.gallery.view

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theGalleryShowsTheTripsDownloadedPicturesAndSwitchesToTheGrid() {
        val gallery = TripHome.tap<GalleryActivity>(TripHome.open(), "Gallery")
        TripHome.idle { gallery.viewModel.pictures().value != null }
        val pictures = gallery.viewModel.pictures().value!!
        assertEquals(setOf(1002L, 1007L, 1008L), pictures.map { it.id }.toSet())
        assertTrue(pictures.all { File(it.localPath!!).length() > 0 })
        gallery.findViewById<android.view.View>(R.id.closeButton).performClick()
        assertTrue(TripHome.next<android.app.Activity>(gallery) is GalleryGridActivity)
    }
}
