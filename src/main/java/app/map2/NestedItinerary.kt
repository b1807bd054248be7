/*
 * Holds a nested itinerary's id, descriptions, images and features and moves them through a
 * Parcel. Each list is written as its size followed by its elements, and createFromParcel reads
 * the fields back in exactly the same order. A change to either side must be mirrored on the
 * other, or later fields are read from the wrong position.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable
import images.Image2

data class NestedItinerary(
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val fullDescription: String?,
    val images: List<Image2>,
    val features: List<Feature>
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(nestedItineraryId)
        parcel.writeString(shortDescription)
        parcel.writeString(fullDescription)

        // The count tells the reader how many Image2 entries to read back.
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(features.size)
        features.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NestedItinerary> {
        override fun createFromParcel(parcel: Parcel): NestedItinerary {
            val id = parcel.readLong()
            val shortDescription = parcel.readString()
            val fullDescription = parcel.readString()
            val imagesSize = parcel.readInt()
            val images = mutableListOf<Image2>()
            // Reads exactly imagesSize images; a size of zero yields an empty list.
            repeat(imagesSize) {
                images += Image2.createFromParcel(parcel)
            }
            // Features follow the images in the stream, matching the write order.
            val poisSize = parcel.readInt()
            val pois = mutableListOf<Feature>()
            repeat(poisSize) {
                pois.add(Feature.CREATOR.createFromParcel(parcel))
            }
            return NestedItinerary(id, shortDescription, fullDescription, images, pois)
        }

        override fun newArray(size: Int): Array<NestedItinerary?> {
            return arrayOfNulls(size)
        }
    }
}
