package app.gallery

import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of the itinerary's gallery: its file asset id, the downloaded file and the remote
 * address it came from.
 */
data class GalleryPicture(
    val id: Long,
    val localPath: String?,
    val url: String?,
) : Parcelable {

    /**
     * The downloaded file when there is one, else the remote address.
     */
    val source: String? get() = localPath ?: url

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(localPath)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GalleryPicture> {
            override fun createFromParcel(parcel: Parcel) =
                GalleryPicture(parcel.readLong(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<GalleryPicture?> = arrayOfNulls(size)
        }
    }
}
