/*
 * Places a bitmap on the map as a raster overlay stretched over a place's four corner points. The
 * invoke call first adds an image source keyed by the place id, then a raster layer reading that
 * source, and only after both exist uploads the bitmap's pixels into the source. The helper fills
 * the source builder with the corner coordinates. The bitmap is recycled at the end, so callers
 * cannot use it after invoke.
 */
package galsatia.features.maps.view

import android.graphics.Bitmap
import com.mapbox.bindgen.DataRef
import com.mapbox.maps.Image
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.ImageSource
import com.mapbox.maps.extension.style.sources.generated.imageSource
import com.mapbox.maps.extension.style.sources.updateImage
import itinerary.Place
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope

class ImageOverlayCoroutine(
    private val place: Place,
    private val style: Style,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Source and layer ids both embed the place id, so each place gets its own pair, and the
        // layer must name this exact source id.
        val source = imageSource("image_overlay_source_${place.id}") {
            setImageCoordinates(place, this)
        }

        style.addSource(source)

        // The overlay goes below the first polyline annotation layer, if there is one.
        val styleLayer = style.styleLayers.firstOrNull { it.id.startsWith("mapbox-android-polylineAnnotation-layer-") }
        // Inserting below that layer keeps route lines drawn over the image; otherwise the overlay
        // is added at the top.
        if (styleLayer != null) {
            style.addLayerBelow(
                RasterLayer(
                    "image_overlay_layer_${place.id}",
                    "image_overlay_source_${place.id}",
                ),
                styleLayer.id,
            )
        } else {
            style.addLayer(
                RasterLayer(
                    "image_overlay_layer_${place.id}",
                    "image_overlay_source_${place.id}",
                )
            )
        }

        // A direct buffer of byteCount bytes receives the raw pixel data, which the Image then
        // wraps with the bitmap's width and height.
        val input = ByteBuffer.allocateDirect(this.bitmap.byteCount)
        this.bitmap.copyPixelsToBuffer(input)
        source.updateImage(
            Image(this.bitmap.width, this.bitmap.height, DataRef(input))
        )

        this.bitmap.recycle()
    }

    private fun setImageCoordinates(place: Place, callback: ImageSource.Builder) {
        val northEastCoordinates = listOf(place.bounds.northEast.longitude, place.bounds.northEast.latitude)
        val southWestCoordinates = listOf(place.bounds.southWest.longitude, place.bounds.southWest.latitude)
        val northWestCoordinates = listOf(place.bounds.northWest.longitude, place.bounds.northWest.latitude)
        val southEastCoordinates = listOf(place.bounds.southEast.longitude, place.bounds.southEast.latitude)
        // setup the image coordinates.
        val coordinatesList = listOf(
            northWestCoordinates,
            northEastCoordinates,
            southEastCoordinates,
            southWestCoordinates,
        )
        callback.coordinates(coordinatesList)
    }
}
