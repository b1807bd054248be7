/*
 * Requests a JSON forecast in standard units for the given lat and lon, returning a Call that runs
 * only when executed or enqueued.
 */
package app.network.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast

open interface WeatherService {
    @GET("forecast?mode=json&units=standard&APPID=YOUR_APP_ID")
    abstract fun getWeatherForecast(
        @Query("lat") lat: Double, 
        @Query("lon") lon: Double
    ): Call<WeatherForecast>
}
