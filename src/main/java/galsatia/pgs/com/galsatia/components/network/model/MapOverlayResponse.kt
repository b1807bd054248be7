/*
 * Describes one map overlay: a UUID, an overlay type, the image file node read from the key image,
 * and the corner coordinates that position it.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * The type property has no default value, so it must always be passed explicitly when constructing
 * an instance.
 */
data class MapOverlayResponse(

        @SerializedName("uuid")
        var uuid: UUID = UUID(0, 0),

        @SerializedName("type")
        var type: MapOverlayTypeResponse,

        @SerializedName("image")
        var fileNode: FileNodeResponse = FileNodeResponse(),

        @SerializedName("coordinates")
        var coordinates: MapOverlayCoordinatesResponse = MapOverlayCoordinatesResponse()

)
