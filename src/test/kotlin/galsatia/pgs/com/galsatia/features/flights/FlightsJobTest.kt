package galsatia.pgs.com.galsatia.features.flights

import android.widget.TextView
import galsatia.features.maps.view.TripSession
import galsatia.features.maps.view.TripSession.await
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class FlightsJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @Test
    fun theHomeFlightsButtonListsTheTripsFlights() {
        val home = TripSession.home()
        TripSession.menu(home, "Flights")
        val flights = TripSession.next(home, FlightsActivity::class.java)
        fun texts() = TripSession.views(flights.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        runCatching { await { texts().takeIf { t -> t.any { "London" in it } } } }
        println("FLIGHTS " + texts())
        assertTrue(texts().any { "London" in it })
    }
}
