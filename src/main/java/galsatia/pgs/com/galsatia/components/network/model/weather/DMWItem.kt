/*
 * Gson model for one forecast entry: a `dt` timestamp as a Long, a `main` block holding the
 * temperature, and an optional list of conditions, each with a numeric id and an icon string.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DMWItem(
    @SerializedName("dt") var dt: Long = 0,
    @SerializedName("main") var main: MainInfo,
    @SerializedName("weather") var weather: ArrayList<WeatherCond>? = null
) : Serializable {

    inner class MainInfo : Serializable {
        @SerializedName("temp")
        var temp: Float = 0f
    }

    inner class WeatherCond : Serializable {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("icon")
        var icon: String? = null
    }
}
