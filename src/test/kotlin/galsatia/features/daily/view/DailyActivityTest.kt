package galsatia.features.daily.view

import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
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
    fun theDailyButtonShowsTheFirstDaysText() {
        val daily = TripHome.tap<DailyActivity>(TripHome.open(), "Daily")
        assertNotNull(TripHome.shows(daily, "Arrival in Lisbon"))
        assertNotNull(TripHome.shows(daily, "Transfer to the hotel, evening walk in Alfama."))
    }
}
