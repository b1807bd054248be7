package app.weather.forecast

import android.content.Context
import app.weather.model.DayForecast
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The forecast's time in the city's zone; forecast timestamps are in seconds.
 */
fun zonedTime(forecast: DayForecast, timeZone: ZoneId): ZonedDateTime =
    TimeMath.zonedDateTime(forecast.timestamp * 1000, timeZone)

/**
 * For today, the next forecast to come.
 */
fun selectForecast(forecasts: List<DayForecast>, timeZone: ZoneId): DayForecast? {
    val now = TimeMath.zonedDateTime(System.currentTimeMillis(), timeZone)
    return forecasts.firstOrNull { zonedTime(it, timeZone) >= now }
}

/**
 * For a later day, the forecast of the early afternoon, or null when the day has none.
 */
fun selectMiddleForecast(forecasts: List<DayForecast>, timeZone: ZoneId): DayForecast? =
    forecasts.firstOrNull { zonedTime(it, timeZone).hour in 12..14 }

/**
 * The drawable named after the weather icon code, in its day or night form by the local hour.
 */
fun iconResource(context: Context, hour: Int, icon: String): Int {
    val name = "weather_" + icon.take(2) + if (hour in 6..17) "d" else "n"
    return context.resources.getIdentifier(name, "drawable", context.packageName)
}
