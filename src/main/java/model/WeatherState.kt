package model

import app.weather.model.CachedCityForecast

sealed class WeatherState {
    data object Unavailable : WeatherState()

    data class SingleCity(val forecast: CachedCityForecast) : WeatherState()

    data class MultipleCities(val forecasts: List<CachedCityForecast>, val temperatureUnit: String?) : WeatherState()
}
