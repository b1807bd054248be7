package galsatia.features.daily.view

import android.view.View
import android.widget.TextView
import app.db.entity.MenuButton
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.features.maps.view.MapActivity
import galsatia.features.maps.view.MapSteps
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    /** Logs in and opens Day by day; returns its screen. */
    private fun openDaily(): DailyActivity {
        HomeRun.online(true)
        val main = LoginSteps.loginToDemoTrip()
        // each change of the trip that background work makes hands the days anew: the pages are opened after it
        work.awaitAll()
        LoginSteps.menu(main, "Daily")
        return LoginSteps.open(DailyActivity::class.java)
    }

    /** The page of day [number], once it shows. */
    private fun day(daily: DailyActivity, number: Int): DailyFragment = LoginSteps.await {
        daily.supportFragmentManager.fragments.filterIsInstance<DailyFragment>().firstOrNull { it.dailyViewModel?.dayNumber == number && it.view != null }
    }!!

    /** The labels of the buttons of day [number]. */
    private fun buttons(daily: DailyActivity, number: Int) = day(daily, number).dailyViewModel!!.buttons.map { (it as MenuButton).label }

    /** The id of the stored location Lisbon, the first day's place. */
    private fun lisbon(): Long = RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
        db.rawQuery("SELECT id FROM location WHERE name = ?", arrayOf("Lisbon")).use { c -> c.moveToNext(); c.getLong(0) }
    }

    @Test
    fun theFirstDayShowsItsNumberTitleAndText() {
        val daily = openDaily()
        assertNotNull(TripHome.shows(daily, "Transfer to the hotel, evening walk in Alfama."))
        assertEquals("Day 1 - Arrival in Lisbon", day(daily, 1).requireView().findViewById<TextView>(R.id.titleText).text.toString())
    }

    @Test
    fun eachDayShowsItsOwnButtonsAndTheFirstDaysOpenItsMapAndFlights() {
        val daily = openDaily()
        val menu = day(daily, 1).requireView().findViewById<View>(R.id.bottomMenu)
        assertEquals(listOf("Day map", "Programme", "Flights", "Day journal", "Forecast"), buttons(daily, 1))
        MapSteps.tap(menu, "Day map")
        assertEquals(lisbon(), LoginSteps.open(MapActivity::class.java).intent.getLongExtra("SINGLE_LOCATION_KEY", -1))
        MapSteps.tap(menu, "Flights")
        assertEquals(1, LoginSteps.open(FlightsActivity::class.java).intent.getIntExtra("DAY_NUMBER_EXTRA_KEY", -1))
        work.awaitAll()
        daily.findViewById<GalleryView>(R.id.gallery).currentItem = 4
        assertEquals(listOf("Flights"), buttons(daily, 5))
    }
}
