/*
 * Defines two kinds of map item that share an id, name, position, webpage link and asset id.
 * LocationItem wraps a LocationData and an optional NestedItinerary and can be written to and
 * rebuilt from a Parcel. PoiDetailItem carries a POI's details and derives content flags and an
 * icon opacity from them.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable
import app.itinerary2.LocationData
import app.itinerary5.Poi.PoiType
import app.util.FileType
import app.util.LatLng
import app.util.isImageUrl
import asset.FileAsset

sealed class MapItem(
    open val id: Long,
    open val name: String,
    open val latLng: LatLng?,
    open val webpageUrl: String?,
    open val dbAssetId: Long?,
) {
    data class LocationItem(
        val location: LocationData,
        val nestedItinerary: NestedItinerary?,
    ): MapItem(location.id, location.name, location.latLng, location.webpageUrl, location.assetId), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            location.writeToParcel(parcel, flags)
            // Writes a 0 or 1 marker before the nested itinerary so createFromParcel knows whether
            // one follows; reads must keep this exact order.
            nestedItinerary.let {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LocationItem> {
            /**
             * Reads the location first, then the marker: 0 gives null, any other value reads a
             * NestedItinerary.
             */
            override fun createFromParcel(parcel: Parcel): LocationItem {
                return LocationItem(
                    LocationData.CREATOR.createFromParcel(parcel),
                    parcel.readInt()
                        .let { if (it == 0) null else NestedItinerary.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<LocationItem?> {
                return arrayOfNulls(size)
            }
        }

        val imageId: Long? get() = dbAssetId

        /**
         * Null when there is no nested itinerary or it has no images.
         */
        val imagePath: String? get() = nestedItinerary?.images?.firstOrNull()?.path
    }

    /**
     * The base dbAssetId is taken from dbAsset's id, so it is null whenever dbAsset is null.
     */
    data class PoiDetailItem(
        override val id: Long,
        override val name: String,
        override val latLng: LatLng?,
        val description: String?,
        override val webpageUrl: String?,
        val iconId: Int,
        val iconLabel: String,
        val dbAsset: FileAsset?,
        val distance: Double?,
        val type: PoiType,
    ): MapItem(id, name, latLng, webpageUrl, dbAsset?.id()) {

        val hasDescription: Boolean
            get() = description.isNullOrEmpty().not()

        /**
         * Needs an asset id and a file type that isImageUrl accepts; a null file type gives false.
         */
        val hasDbAssetFile: Boolean
            get() = dbAssetId != null && dbAsset?.fileType().let { it != null && isImageUrl(it) }

        val isPdf: Boolean
            get() = dbAssetId != null && dbAsset?.fileType() == FileType.PDF.value()

        val hasWebpageUrl: Boolean
            get() = webpageUrl.isNullOrEmpty().not()

        /**
         * Cases are checked in order: an image asset beats a link or PDF, which beats a bare
         * description. For example, a PDF with a description gives 0.3 and without one 0.7; an
         * item with none of these gives 0.
         */
        val iconOpacity: Float
            get() = when {
                hasDbAssetFile -> if (hasDescription) 0.7f else 0.4f
                hasWebpageUrl || isPdf -> if (hasDescription) 0.3f else 0.7f
                hasDescription -> 0.3f
                else -> 0f
            }
    }
}
