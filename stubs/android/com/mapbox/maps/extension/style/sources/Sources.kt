// Stand-in for com.mapbox.maps.extension.style.sources of the Mapbox Maps SDK (the registry does not serve the
// SDK): sources are kept by id in the style.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Image
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.sources.generated.ImageSource

abstract class Source(val sourceId: String) {
    var delegate: MapboxStyleManager? = null
        internal set

    abstract fun getType(): String
}

fun MapboxStyleManager.addSource(source: Source) {
    source.delegate = this
    styleData.sources[source.sourceId] = source
}

fun MapboxStyleManager.getSource(sourceId: String): Source? = styleData.sources[sourceId]

fun ImageSource.updateImage(image: Image) {
    this.image = image
}
