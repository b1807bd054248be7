/*
 * Reads cached weather JSON from the database and turns it into forecast objects for one location
 * or for a list of them. Each forecast is parsed with the given Gson and then given the location's
 * timezone; forecasts in a list also get the location's name and id.
 */
package app.sync

import app.db.entity.DbLocation
import app.db.entity.DbWeather
import app.weather.model.CachedCityForecast
import app.weather.model.CityForecast
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import com.google.gson.Gson
import logging.Logger
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

class WeatherSync(val gsonWithNulls: Gson, val galsatiaDatabase: GalsatiaDatabase) {

    /**
     * Each subscription reads the database again through fetchWeather.
     */
    fun loadWeather(locationId:Long) = Single.create<CityForecast> {
        fetchWeather(locationId, it)
    }

    /**
     * The timezone comes from the location row and is null when that location is missing. No
     * cached weather row emits "Couldn't get weather", and any thrown exception is logged and
     * emitted as the error.
     */
    fun fetchWeather(locationId: Long, observer: SingleEmitter<CityForecast>) {
        try {
            val location = galsatiaDatabase.locationDao().getById(locationId)
            var cityForecast: CityForecast? = null
            val timezoneName: String? = location?.timezoneName
            galsatiaDatabase.weatherDao().findByLocationId(locationId)?.let {
                cityForecast =  gsonWithNulls.fromJson(it.json, CityForecast::class.java)
                cityForecast!!.timezone = timezoneName
            }
            if (cityForecast == null) {
                observer.onError(Exception("Couldn't get weather"))
            } else {
                observer.onSuccess(cityForecast!!)
            }
        } catch (e: Exception) {
            Logger.logException(e)
            observer.onError(e)
        }
    }

    /**
     * Emits the weather row paired with its location, or an error when that location has no cached
     * weather.
     */
    fun weatherForLocation(location: DbLocation)
            = galsatiaDatabase.weatherDao().findByLocationId(location.id)?.let {
                Observable.just(it to location)
            } ?: Observable.error(Exception("No weather for location"))

    fun Pair<DbWeather, DbLocation>.toWeatherItem():CachedCityForecast {
        val (weather, location) = this
        val forecast = gsonWithNulls.fromJson(weather.json, CityForecast::class.java)
        return CachedCityForecast(forecast).apply {
            cityName = location.name
            cachedAt = location.id
            timezone = location.timezoneName
        }
    }

    /**
     * A single location without cached weather makes the whole Single fail instead of skipping
     * that location. Otherwise the results keep the input order.
     */
    fun loadWeatherForLocations(dbLocations: List<DbLocation>): Single<List<CachedCityForecast>>
            = Observable.fromIterable(dbLocations)
            .flatMap { weatherForLocation(it) }
            .map { it.toWeatherItem() }
            .toList()
}
