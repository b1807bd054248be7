/*
 * Bundles an itinerary with its display name, image paths and darkening value so the carousel can
 * pass them through a Parcel.
 */
package app.itinerary.carousel

import android.os.Parcel
import android.os.Parcelable
import app.db.entity.Itinerary

/**
 * This just wraps up the data needed to display the itinerary carousel in a
 * single object.
 */
data class CarouselItinerary(
    val itinerary: Itinerary,
    val friendlyName: String?,
    val backgroundPath: String?,
    val logoPath: String?,
    val photoDarkening: Float
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. The itinerary is written as a
     * Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(itinerary)
        dest.writeString(friendlyName)
        dest.writeString(backgroundPath)
        dest.writeString(logoPath)
        dest.writeFloat(photoDarkening)
    }

    class CarouselItineraryCreator :
        Parcelable.Creator<CarouselItinerary> {
        /**
         * Reads the values back in the order writeToParcel wrote them. The cast fails if the
         * serialized object is not an Itinerary.
         */
        override fun createFromParcel(parcel: Parcel) =
            CarouselItinerary(
                parcel.readSerializable() as Itinerary,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat()
            )

        override fun newArray(size: Int) = arrayOfNulls<CarouselItinerary?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CarouselItinerary> = CarouselItineraryCreator()
    }
}
