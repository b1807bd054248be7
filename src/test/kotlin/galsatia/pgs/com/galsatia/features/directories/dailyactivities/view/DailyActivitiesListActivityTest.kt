/*
 * Opens daily activities from the demo trip's home menu and checks the pager. It holds one page
 * per activity day, which is two for the stub trip. Pressing previous on the first page leaves the
 * pager there.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import galsatia.app.com.galsatia.features.directories.DirTrip
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Job 31: daily activities from the home menu, one page per day of the trip's activity days. */
@RunWith(RobolectricTestRunner::class)
class DailyActivitiesListActivityTest {
    @get:Rule val work = FreshWork()

    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    private fun activities(): DailyActivitiesListActivity {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Activities")
        return LoginSteps.open(DailyActivitiesListActivity::class.java)
    }

    @Test
    fun eachActivityDayListsItsActivities() {
        val screen = activities()
        // Waits until an activity of the trip appears on screen, so the pager is filled before its
        // item count is read.
        assertNotNull(LoginSteps.await { DirTrip.texts(screen).takeIf { "Tram 28 ride" in it } })
        assertEquals(2, screen.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun goingBackFromTheFirstDayStaysOnIt() {
        val screen = activities()
        // On page 0 the previous button is not shown, yet a click on it must still leave the pager
        // where it is.
        val previous = LoginSteps.await { DirTrip.texts(screen); screen.findViewById<View>(R.id.previousButton) }!!
        assertFalse(previous.isShown)
        previous.performClick()
        // Idling the main looper runs any page change the click posted before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, screen.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }
}
