/*
 * Drives the weather screens end to end under Robolectric. The stub server is started once for the
 * class. Each test logs in, waits for stored data, opens a screen through the home menu and reads
 * its views. Expected temperatures come from the same forecast the server serves, so the tests
 * hold whatever numbers that server returns.
 */
package galsatia.pgs.com.galsatia.features.weather

import galsatia.pgs.com.galsatia.components.services.FreshWork
import galsatia.com.galsatia.features.home.view.MainActivity
import android.database.DatabaseUtils
import android.widget.ListView
import android.widget.TextView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.StubBackend
import java.net.URL
import kotlin.math.roundToInt

/** Job 23: the trip's forecast in both units; a city's own forecast; a trip that ended days ago has none, which the Weather button says. */
@RunWith(RobolectricTestRunner::class)
class WeatherJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    /** Logs in to the demo trip and opens its weather list once the forecasts are stored. */
    private fun openWeather(): WeatherActivity {
        val home = LoginSteps.loginToDemoTrip()
        // Blocks until the weather table holds at least two rows. takeIf yields null below that,
        // so the menu is not opened while the stored list is still short.
        LoginSteps.await { RuntimeEnvironment.getApplication().openOrCreateDatabase("galsatia.db", 0, null).use { db ->
            DatabaseUtils.longForQuery(db, "SELECT count(*) FROM weather", null).takeIf { it >= 2 } } }
        LoginSteps.menu(home, "Weather")
        return LoginSteps.open(WeatherActivity::class.java)
    }

    @Test
    fun lisbonsForecastShowsInCelsiusAndFahrenheitAndTheShownUnitCannotBePickedAgain() {
        val weather = openWeather()
        // Fetches Lisbon's metric forecast straight from the stub server, so the expected value
        // matches what the app was served.
        val served = JSONObject(URL("${StubBackend.url}/forecast?lat=38.7223&lon=-9.1393&units=metric&APPID=x").readText()).getJSONArray("list")
        // The forecast's dt is in seconds, so the clock is divided down to match. The first entry
        // that is not yet past is taken as the one shown, and its temperature is rounded, e.g.
        // 17.6 gives 18.
        val now = System.currentTimeMillis() / 1000
        val celsius = (0 until served.length()).map { served.getJSONObject(it) }.first { it.getLong("dt") >= now }
            .getJSONObject("main").getDouble("temp").roundToInt()
        val list = weather.findViewById<ListView>(R.id.weatherList)
        // Builds row 0's view afresh from the adapter, with no recycled view, so each call reads
        // the adapter's current unit.
        fun row(id: Int) = list.adapter.getView(0, null, list).findViewById<TextView>(id).text.toString()
        assertEquals("Lisbon", row(R.id.forecastCityName))
        assertEquals("$celsius °", row(R.id.forecastTemperature))
        // Celsius is the unit shown at first, so its button starts disabled.
        assertFalse(weather.findViewById<TextView>(R.id.celsiusButton).isEnabled)
        weather.findViewById<TextView>(R.id.fahrenheitButton).performClick()
        // The switch is complete once Celsius becomes pickable again.
        LoginSteps.await { weather.findViewById<TextView>(R.id.celsiusButton).isEnabled.takeIf { it } }
        // Converted from the rounded Celsius with integer division: 18 gives 18*9 = 162, then
        // 162/5 = 32, plus 32 = 64.
        assertEquals("${celsius * 9 / 5 + 32} °", row(R.id.forecastTemperature))
    }

    @Test
    fun tappingACityOpensItsForecastUnderItsName() {
        val list = openWeather().findViewById<ListView>(R.id.weatherList)
        // Clicks the first row as the list would, at position 0 with id 0, which should start
        // WeatherItemActivity.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val city = LoginSteps.open(WeatherItemActivity::class.java)
        assertEquals("Lisbon", LoginSteps.await { city.findViewById<TextView>(R.id.location).text.toString().ifEmpty { null } })
        // in the trip's unit, Celsius, like the list
        assertEquals(false, LoginSteps.await { city.findViewById<TextView>(R.id.celsiusButton).isEnabled.takeIf { !it } })
        assertTrue(city.findViewById<TextView>(R.id.fahrenheitButton).isEnabled)
        // Waits until the city's forecast list has at least one item.
        assertNotNull(LoginSteps.await { city.findViewById<RecyclerView>(R.id.forecastList).adapter?.itemCount?.takeIf { it > 0 } })
    }

    @Test
    fun aTripThatEndedDaysAgoSaysTheWeatherIsUnavailable() {
        // Logs in with a second trip code instead of the demo trip that loginToDemoTrip uses.
        LoginSteps.enter("demo", "PAST1")
        // Starts the home screen from the intent the login launched, since this test does not go
        // through loginToDemoTrip.
        val home = Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().get()
        LoginSteps.menu(home, "Weather")
        val message = home.getString(R.string.weather_unavailable_message)
        // Passes once any shown dialog's message view holds the weather_unavailable_message text.
        assertNotNull(LoginSteps.await { ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message } })
    }
}
