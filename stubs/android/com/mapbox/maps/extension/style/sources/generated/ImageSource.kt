// Stand-in for com.mapbox.maps.extension.style.sources.generated.ImageSource of the Mapbox Maps SDK (the registry
// does not serve the SDK): keeps its corner coordinates and its image.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.maps.Image
import com.mapbox.maps.extension.style.sources.Source

class ImageSource(builder: Builder) : Source(builder.sourceId) {
    val coordinates: List<List<Double>>? = builder.coordinates

    val url: String? = builder.url

    var image: Image? = null
        internal set

    override fun getType() = "image"

    class Builder(val sourceId: String) {
        internal var coordinates: List<List<Double>>? = null
        internal var url: String? = null

        fun coordinates(value: List<List<Double>>) = apply { coordinates = value }
        fun url(value: String) = apply { url = value }
        fun build() = ImageSource(this)
    }
}

fun imageSource(id: String, block: ImageSource.Builder.() -> Unit): ImageSource = ImageSource.Builder(id).apply(block).build()
