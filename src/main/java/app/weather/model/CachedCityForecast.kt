/*
 * Copies a city forecast's fields into a subclass adding cachedAt, which cityId also returns.
 */
package app.weather.model

class CachedCityForecast(forecast: CityForecast) : CityForecast() {

  var cachedAt: Long = 0L

  init {
    cityName = forecast.cityName
    latitude = forecast.latitude
    longitude = forecast.longitude
    // The same list reference is shared with the source forecast.
    forecasts = forecast.forecasts
    timezone = forecast.timezone
  }

  val cityId: Long get() = cachedAt
}
