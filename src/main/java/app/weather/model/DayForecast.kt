/*
 * One forecast entry: timestamp, optional icon and whole-number temperature, with Gson key names.
 */
package app.weather.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DayForecast(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("icon") val icon: String?,
    @SerializedName("tempkqa") val temp: Int
) : Serializable
