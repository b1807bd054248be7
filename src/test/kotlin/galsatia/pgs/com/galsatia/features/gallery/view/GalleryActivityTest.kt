package galsatia.pgs.com.galsatia.features.gallery.view

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theGalleryShowsTheDaysPicturesAndSwitchesToTheGrid() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Gallery")
        val gallery = LoginSteps.open(GalleryActivity::class.java)
        val pictures = LoginSteps.await { gallery.viewModel.pictures().value }!!
        assertEquals(listOf("day1.jpg", "day2.jpg"), pictures.map { it.url!!.substringAfterLast('/') }.sorted())
        gallery.findViewById<android.view.View>(R.id.closeButton).performClick()
        LoginSteps.open(GalleryGridActivity::class.java)
    }
}
