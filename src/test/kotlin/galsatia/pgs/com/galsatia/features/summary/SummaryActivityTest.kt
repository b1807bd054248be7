package galsatia.pgs.com.galsatia.features.summary

import galsatia.features.daily.view.DailyActivity
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class SummaryActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theSummaryListsTheTripsDaysAndOpensTheTappedOne() {
        val summary = TripHome.tap<SummaryActivity>(TripHome.open(), "Summary")
        for (day in listOf("Arrival in Lisbon", "Sintra", "Train to Porto")) assertNotNull(day, TripHome.find(summary.window.decorView, day))
        val daily = TripHome.tap<DailyActivity>(summary, "Sintra")
        assertNotNull(TripHome.shows(daily, "Palaces and gardens of Sintra."))
    }
}
