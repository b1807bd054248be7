/*
 * Tests for the gallery screen against StubBackend, with a fresh FreshWork rule for each test.
 * TripHome.login signs in, and TripHome.downloaded must return non-null for each file id before
 * the gallery opens, so the pictures are already on disk when the view model loads them. The first
 * test compares each picture's local bytes with the server file of the same name and then moves to
 * the grid. The second shares the shown picture and checks that the image sent has the window's
 * size.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import galsatia.pgs.com.galsatia.components.services.FreshWork
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun theGalleryShowsTheDaysDownloadedPicturesAndSwitchesToTheGrid() {
        val home = TripHome.login()
        // A null for any id fails here, before the gallery is opened.
        listOf(1002L, 1007L, 1008L).forEach { assertNotNull(TripHome.downloaded(it)) }
        LoginSteps.menu(home, "Gallery")
        val gallery = LoginSteps.open(GalleryActivity::class.java)
        val pictures = LoginSteps.await { gallery.viewModel.pictures().value }!!
        // Only the last path segment of each URL is compared, after sorting, so the order in which
        // the view model returns the pictures does not matter.
        assertEquals(listOf("cover.jpg", "day1.jpg", "day2.jpg"), pictures.map { it.url!!.substringAfterLast('/') }.sorted())
        // Each local copy must equal, byte for byte, the file the stub serves from
        // stubs/server/data/files under the same name.
        for (p in pictures) assertArrayEquals(File("stubs/server/data/files/" + p.url!!.substringAfterLast('/')).readBytes(), File(p.localPath!!).readBytes())
        // The close button is expected to start the grid screen, which open then asserts.
        gallery.findViewById<android.view.View>(R.id.closeButton).performClick()
        LoginSteps.open(GalleryGridActivity::class.java)
    }

    @Test
    fun sharingTheShownPictureSendsAShotOfTheScreen() {
        val home = TripHome.login()
        assertNotNull(TripHome.downloaded(1007))
        LoginSteps.menu(home, "Gallery")
        val gallery = LoginSteps.open(GalleryActivity::class.java)
        LoginSteps.await { gallery.viewModel.pictures().value }
        shadowOf(gallery).clickMenuItem(R.id.action_share)
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser intent does, so
        // the type and stream are read from the inner intent.
        val send = shadowOf(gallery).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        val shot = gallery.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        // The decoded image must have the decor view's width and height, so it is a capture of the
        // whole window and not the stored picture file.
        assertEquals(gallery.window.decorView.width to gallery.window.decorView.height, shot.width to shot.height)
    }
}
