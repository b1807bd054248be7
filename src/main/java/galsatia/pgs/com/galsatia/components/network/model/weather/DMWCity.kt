/*
 * Gson model for a city: its numeric id, its name and a nested latitude/longitude pair, each field
 * read from the JSON key named in its annotation.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DMWCity(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("coord")
    var coord: Coord? = null
) : Serializable {

    inner class Coord : Serializable {
        @SerializedName("lat")
        var lat: Float = 0.toFloat()

        @SerializedName("lon")
        var lon: Float = 0.toFloat()
    }
}
