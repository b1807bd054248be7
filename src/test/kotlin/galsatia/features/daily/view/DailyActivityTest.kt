package galsatia.features.daily.view

import android.view.View
import android.widget.TextView
import app.db.entity.MenuButton
import galsatia.com.galsatia.features.home.view.HomeRun
import galsatia.features.maps.view.MapActivity
import galsatia.features.maps.view.MapSteps
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.summary.TripHome
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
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
    fun eachDayShowsItsOwnButtonsWhichOpenItsMapFlightAndForecast() {
        val daily = openDaily()
        val menu = day(daily, 1).requireView().findViewById<View>(R.id.bottomMenu)
        assertEquals(listOf("Day map", "Programme", "Flights", "Day journal", "Forecast"), buttons(daily, 1))
        MapSteps.tap(menu, "Day map")
        assertEquals(lisbon(), LoginSteps.open(MapActivity::class.java).intent.getLongExtra("SINGLE_LOCATION_KEY", -1))
        MapSteps.tap(menu, "Flights")
        // the day's one flight opens at once
        assertEquals("123", flightNumber())
        // a trip that has not begun has a forecast; the menu is scrolled to its last button
        (menu as BottomMenu).scrollToPosition(4)
        MapSteps.tap(menu, "Forecast")
        assertEquals("Lisbon", LoginSteps.open(WeatherItemActivity::class.java).intent.getStringExtra("EXTRA_CITY_NAME"))
        work.awaitAll()
        daily.findViewById<GalleryView>(R.id.gallery).currentItem = 4
        assertEquals(listOf("Flights"), buttons(daily, 5))
        MapSteps.tap(day(daily, 5).requireView().findViewById(R.id.bottomMenu), "Flights")
        assertEquals("1366", flightNumber())
    }

    /** The number of the flight whose details open next. */
    private fun flightNumber() = LoginSteps.open(FlightDetailsActivity::class.java).let { details ->
        LoginSteps.await { details.findViewById<TextView>(R.id.w1)?.text?.toString()?.ifEmpty { null } }
    }
}
