/*
 * Holds one city's serializable, Gson-mapped forecast; updateFrom overwrites name, coordinates
 * when present, and the day list from a network forecast.
 */
package app.weather.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import units.TemperatureUtils
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

open class CityForecast : Serializable {

  var timezone: String? = null

  @SerializedName("cityName")
  var cityName: String? = null

  @SerializedName("latitude")
  var latitude: Double = 0.0

  @SerializedName("longitude")
  var longitude: Double = 0.0

  @SerializedName("forecasts")
  var forecasts: List<DayForecast>? = null

  fun updateFrom(weatherForecastAPI: WeatherForecast) {
    cityName = weatherForecastAPI.city.name
    // Without coordinates the previous latitude and longitude remain, 0.0 on a fresh object.
    if (weatherForecastAPI.city.coord != null) {
      latitude = weatherForecastAPI.city.coord!!.lat.toDouble()
      longitude = weatherForecastAPI.city.coord!!.lon.toDouble()
    }
    val days = arrayListOf<DayForecast>()
    for (item in weatherForecastAPI.list) {
      val timestamp = item.dt
      val temp = item.main.temp
      // Takes the first weather entry's icon; a null weather list gives a null icon, an empty one
      // throws.
      val icon = item.weather?.get(0)?.icon
      // Temperature is converted from Kelvin to Celsius by TemperatureUtils.
      days.add(DayForecast(timestamp, icon, TemperatureUtils.kelvinToCelsius(temp)))
    }
    // Replaces the whole list rather than appending to it.
    forecasts = days
  }
}
