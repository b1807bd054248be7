package galsatia.pgs.com.galsatia.features.weather

import android.widget.ListView
import android.widget.TextView
import app.weather.model.CachedCityForecast
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class WeatherJobTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theForecastShowsItsTemperatureInCelsiusAndFahrenheit() {
        val home = LoggedInHome.open("demo-TRIP123")
        LoggedInHome.tap(home, "Weather")
        val weather = LoggedInHome.follow(home, WeatherActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val lisbon = (weather.intent.getSerializableExtra("forecastsIntentExtra") as List<CachedCityForecast>)[0]
        val now = System.currentTimeMillis() / 1000
        val celsius = lisbon.forecasts!!.first { it.timestamp >= now }.temp
        val list = weather.findViewById<ListView>(R.id.weatherList)
        fun row() = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.forecastTemperature).text.toString()
        assertEquals("Lisbon", lisbon.cityName)
        assertEquals("$celsius °", row())
        weather.findViewById<TextView>(R.id.fahrenheitButton).performClick()
        assertEquals("${celsius * 9 / 5 + 32} °", row())
    }
}
