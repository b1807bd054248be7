/*
 * Opens the demo trip's summary from the home menu. The first test checks, through TripHome, that
 * it lists day titles and that tapping one starts DailyActivity showing that day's text. The
 * second shares through the options menu, then decodes the streamed image and compares its size
 * with the window's decor view.
 */
package galsatia.pgs.com.galsatia.features.summary

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class SummaryActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun theSummaryListsTheTripsDaysAndOpensTheTappedOne() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Summary")
        val summary = LoginSteps.open(SummaryActivity::class.java)
        // The day title is the failure message, so a missing day names itself.
        for (day in listOf("Arrival in Lisbon", "Train to Porto")) assertNotNull(day, TripHome.shows(summary, day))
        TripHome.tap(summary, "Sintra")
        assertNotNull(TripHome.shows(LoginSteps.open(DailyActivity::class.java), "Palaces and gardens of Sintra."))
    }

    @Test
    fun sharingTheSummarySendsAShotOfTheListedDays() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Summary")
        val summary = LoginSteps.open(SummaryActivity::class.java)
        assertNotNull(TripHome.shows(summary, "Train to Porto"))
        shadowOf(summary).clickMenuItem(R.id.share)
        // The share starts a chooser; the actual send intent is carried in its EXTRA_INTENT.
        val send = shadowOf(summary).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        val shot = summary.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        // A pixel size equal to the decor view's means the image covers the whole window.
        assertEquals(summary.window.decorView.width to summary.window.decorView.height, shot.width to shot.height)
    }
}
