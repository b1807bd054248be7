/*
 * An image id and an optional path that can travel in a Parcel. writeToParcel writes the id and
 * then the path, and createFromParcel must read them back in that same order.
 */
package images

import android.os.Parcel
import android.os.Parcelable

data class Image2(
    val id: Long,
    val path: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Image2> {
        override fun createFromParcel(parcel: Parcel) = Image2(parcel.readLong(), parcel.readString())

        override fun newArray(size: Int): Array<Image2?> = arrayOfNulls(size)
    }
}
