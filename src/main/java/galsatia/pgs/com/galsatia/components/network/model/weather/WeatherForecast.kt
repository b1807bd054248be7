/*
 * Top-level Gson model for a forecast response: status code, message, the city, an entry count and
 * the list of entries, each entry a `DMWItem`.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WeatherForecast(
    @SerializedName("cod") var cod: Int? = null,
    @SerializedName("message") var message: Float? = null,
    @SerializedName("city") var city: DMWCity,
    @SerializedName("cnt") var cnt: Int? = null,

    @SerializedName("list") var list: ArrayList<DMWItem>
) : Serializable
