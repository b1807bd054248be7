/*
 * Holds one location as read from JSON. Each location has coordinates, a display name, an optional
 * file node and nested itinerary, an ordering position, and flags for maps, weather and offline
 * use. It also carries a time zone name. Every constructor parameter has a default, so Kotlin also
 * provides a no-argument constructor for building an empty instance.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse

/**
 * Two JSON keys differ from their property names: pdfNode fills node, and nesting fills
 * nestedItinerary.
 */
data class LocationResponse(

        @SerializedName("latitude")
        var latitude: Double = 0.0,

        @SerializedName("longitude")
        var longitude: Double = 0.0,

        @SerializedName("name")
        var name: String = "",

        @SerializedName("location")
        var location: String? = null,

        @SerializedName("pdfNode")
        var node: FileNodeResponse? = null,

        @SerializedName("position")
        var position: Long = 0,

        @SerializedName("showInMaps")
        var showInMaps: Boolean = false,

        @SerializedName("showInWeather")
        var showInWeather: Boolean = false,

        @SerializedName("availableOffline")
        var availableOffline: Boolean = false,

        @SerializedName("timezoneName")
        var timezoneName: String = "",

        @SerializedName("nesting")
        var nestedItinerary: NestedItineraryResponse? = null

)
