/*
 * Tests of the inspirations screen against StubBackend. ideas logs into the demo trip, opens the
 * screen from the menu and waits for its overlay names. mailTo taps contact and returns the
 * address part of the next SENDTO intent. Contact goes through a dialog, except with no SIM card,
 * where no dialog is expected. The last test logs in with its own reference, calls HomeRun.push
 * for it, waits for DownloadInspirationAssetsWorker, and then compares the stored asset files with
 * the server's.
 */
package galsatia.pgs.com.galsatia.features.inspirations.view

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import androidx.work.WorkInfo.State.SUCCEEDED
import app.overlays.OverlayAdapter
import galsatia.app.com.galsatia.features.directories.DirTrip
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubBackend
import java.io.File

/**
 * Job 32: the trip's inspiration from the home menu; its overlays with their names, and contacting the operator.
 * Job B3: an update of an inspiration logged in by its own reference downloads its logo and block images.
 */
@RunWith(RobolectricTestRunner::class)
class InspirationsActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    private fun ideas(): InspirationsActivity {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Ideas")
        val screen = LoginSteps.open(InspirationsActivity::class.java)
        // containsAll ignores order and any other texts, so the wait ends once both names are
        // shown.
        assertNotNull(LoginSteps.await { DirTrip.texts(screen).takeIf { it.containsAll(listOf("Coast", "Wine")) } })
        return screen
    }

    private fun mailTo(screen: InspirationsActivity, viaDialog: Boolean): String {
        screen.findViewById<View>(R.id.contactButton).performClick()
        // android.R.id.button2 is the dialog's negative button, which these tests use as the email
        // choice.
        if (viaDialog) ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2).performClick()
        // The application shadow records activities started from any context, and takeIf skips any
        // that are not SENDTO; for a mailto URI the scheme-specific part is the address, and
        // toString turns a missing one into "null", so the equality fails instead of throwing.
        return LoginSteps.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SENDTO } }?.data?.schemeSpecificPart.toString()
    }

    @Test
    fun theInspirationShowsItsOverlaysAndMailsTheOperator() {
        assertEquals("hello@demo-tours.example", mailTo(ideas(), viaDialog = true))
    }

    @Test
    fun anOverlayWhoseTextChangesShowsTheNewText() {
        val screen = ideas()
        assertNotNull(LoginSteps.await { DirTrip.texts(screen).takeIf { "Cascais beach" in it } })
        // The gallery's adapter is cast to OverlayAdapter to read the overlays it holds now.
        val adapter = screen.findViewById<GalleryView>(R.id.gallery).adapter as OverlayAdapter
        val overlays = (0 until adapter.itemCount).map { adapter.getOverlay(it)!! }
        // Only the overlay with the matching text is copied with new text and the rest pass
        // unchanged, so the update differs in one description.
        screen.updateOverlays(overlays.map { if (it.descriptionText == "Cascais beach") it.copy(descriptionText = "Cascais beach and its lifeguards") else it })
        assertNotNull(LoginSteps.await { DirTrip.texts(screen).takeIf { "Cascais beach and its lifeguards" in it } })
    }

    @Test
    fun withoutASimCardContactGoesStraightToEmail() {
        // With the SIM state absent, the contact tap is expected to open email at once, so mailTo
        // is called with viaDialog false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertEquals("hello@demo-tours.example", mailTo(ideas(), viaDialog = false))
    }

    @Test
    fun anUpdatedInspirationDownloadsItsLogoAndBlockImages() {
        LoginSteps.enter("demo", "IDEAS2")
        LoginSteps.open(InspirationsActivity::class.java)
        // The pushed id joins the operator and the reference entered above with a dash.
        HomeRun.push("demo-IDEAS2")
        // Exactly one run of the worker is expected, and it must have succeeded.
        assertEquals(listOf(SUCCEEDED), work.await(DownloadInspirationAssetsWorker::class.java))
        for ((id, file) in listOf(1014 to "logo.png", 1015 to "hotel.jpg"))
            // Each asset's localPath is read from the file_asset table by id, and the file there
            // must match the served file byte for byte.
            assertArrayEquals(File("stubs/server/data/files/$file").readBytes(), File(HomeRun.sql("SELECT localPath FROM file_asset WHERE id = $id")!!).readBytes())
    }
}
