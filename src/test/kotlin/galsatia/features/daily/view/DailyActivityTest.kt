package galsatia.features.daily.view

import android.widget.TextView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theFirstDayShowsItsTitleAndText() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Daily")
        val daily = LoginSteps.open(DailyActivity::class.java)
        assertNotNull(TripHome.shows(daily, "Transfer to the hotel, evening walk in Alfama."))
        assertTrue(daily.findViewById<TextView>(R.id.titleText).text.endsWith(" - Arrival in Lisbon"))
    }
}
