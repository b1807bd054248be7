package galsatia.pgs.com.galsatia.features.summary

import galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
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
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Summary")
        val summary = LoginSteps.open(SummaryActivity::class.java)
        for (day in listOf("Arrival in Lisbon", "Train to Porto")) assertNotNull(day, TripHome.shows(summary, day))
        TripHome.tap(summary, "Sintra")
        assertNotNull(TripHome.shows(LoginSteps.open(DailyActivity::class.java), "Palaces and gardens of Sintra."))
    }
}
