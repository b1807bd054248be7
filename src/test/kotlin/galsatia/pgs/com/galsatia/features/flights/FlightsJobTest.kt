/*
 * Robolectric tests that drive the flights screens against StubBackend, which is started once for
 * the class, with a new FreshWork rule for each test. Each test logs into the demo trip, opens
 * Flights from the menu and waits through LoginSteps.await for the list before acting on it.
 * statuses reads the status texts in the order the view walk yields them. One test expects a
 * server refresh to change a status, one follows a tap into the details screen, and one fires the
 * swipe-refresh callback without calling HomeRun.online(true) and expects the stored list to stay.
 */
package galsatia.pgs.com.galsatia.features.flights

import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.com.galsatia.features.home.view.HomeRun
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

/** Job 24 (flights): opening the list refreshes the flights' status from the server; a tapped flight opens its details; pulling the list to refresh while offline says there is no connection and keeps the stored flights. */
@RunWith(RobolectricTestRunner::class)
class FlightsJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    /**
     * Walks every view under the window's decor view and keeps those with the status id, so the
     * list order follows LoginSteps.views and every list assertion below depends on that order.
     */
    private fun statuses(flights: FlightsActivity) =
        LoginSteps.views(flights.window.decorView).filter { it.id == R.id.item_flight_status }.map { (it as TextView).text.toString() }

    @Test
    fun openingTheFlightsRefreshesTheirStatusFromTheServer() {
        // Set before the login so the screen opens online; the pull-to-refresh test leaves this
        // call out.
        HomeRun.online(true)
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Flights")
        val flights = LoginSteps.open(FlightsActivity::class.java)
        // await polls until the block is non-null; takeIf yields null while "delayed" is absent,
        // so the stored statuses shown first are not taken as the result.
        assertEquals(listOf("delayed", "scheduled"), LoginSteps.await { statuses(flights).takeIf { "delayed" in it } })
    }

    @Test
    fun tappingAFlightOpensItsDetails() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Flights")
        val flights = LoginSteps.open(FlightsActivity::class.java)
        // Both flights must be bound before the tap, or first would find no container.
        LoginSteps.await { statuses(flights).takeIf { it.size == 2 } }
        // The first container in traversal order is tapped, and the details checked below belong
        // to that flight.
        LoginSteps.views(flights.window.decorView).first { it.id == R.id.item_flight_container }.performClick()
        val details = LoginSteps.open(FlightDetailsActivity::class.java)
        // Yields null while the view is missing or its text is still empty, so await keeps polling
        // until the details are bound.
        fun text(id: Int) = LoginSteps.await { details.findViewById<TextView>(id)?.text?.toString()?.ifEmpty { null } }
        assertEquals("TAP Air Portugal", text(R.id.G1))
        assertEquals("B32", text(R.id.N1))
        // each end shows its own time, and the arrival its own airport
        assertEquals("07:30", text(R.id.M1))
        assertEquals("11:45", text(R.id.C1))
        assertEquals("Lisbon Humberto Delgado", text(R.id.E1))
    }

    @Test
    fun pullingToRefreshOfflineSaysThereIsNoConnectionAndKeepsTheList() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Flights")
        val flights = LoginSteps.open(FlightsActivity::class.java)
        LoginSteps.await { statuses(flights).takeIf { it.size == 2 } }
        val swipe = flights.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The spinner is set by hand to match the state a real pull is in when onRefresh fires;
        // the last assertion checks that the screen cleared it.
        swipe.isRefreshing = true
        // what a pull-down gesture calls once the spinner shows
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Compared with the string resource rather than a literal, so the check holds in any
        // locale.
        assertEquals(flights.getString(R.string.connections_no_connection), ShadowToast.getTextOfLatestToast())
        // Read without await: the two stored statuses must still be shown as soon as the refresh
        // returns.
        assertEquals(listOf("scheduled", "scheduled"), statuses(flights))
        assertTrue(!swipe.isRefreshing)
    }
}
