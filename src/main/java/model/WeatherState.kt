/*
 * A weather result: Unavailable with no data, one cached city forecast, or several forecasts with
 * an optional location name.
 */
package model

import app.weather.model.CachedCityForecast

sealed class WeatherState {
    object Unavailable : WeatherState()
    data class SingleCity(val forecast: CachedCityForecast) : WeatherState()
    data class MultipleCities(val forecasts: List<CachedCityForecast>, val locationName: String?) : WeatherState()
}
