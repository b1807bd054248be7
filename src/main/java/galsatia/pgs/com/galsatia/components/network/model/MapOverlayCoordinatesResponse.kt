/*
 * Holds the four corner coordinates that place a map overlay, listed clockwise from the top left.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Default expressions run on each construction, so every corner left out gets its own new
 * CoordinateResponse instead of a shared one.
 */
data class MapOverlayCoordinatesResponse(

        @SerializedName("topLeft")
        var topLeft: CoordinateResponse = CoordinateResponse(),

        @SerializedName("topRight")
        var topRight: CoordinateResponse = CoordinateResponse(),

        @SerializedName("bottomRight")
        var bottomRight: CoordinateResponse = CoordinateResponse(),

        @SerializedName("bottomLeft")
        var bottomLeft: CoordinateResponse = CoordinateResponse()

)
