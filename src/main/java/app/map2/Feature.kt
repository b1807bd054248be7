/*
 * Title, name and visibility flag, written to a Parcel by hand and read back in the same order:
 * title, name, then visible as 1 or 0.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable

data class Feature(
    val title: String,
    val name: String,
    val visible: Boolean,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(name)
        parcel.writeInt(if (visible) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Feature> {
            override fun createFromParcel(parcel: Parcel) =
                Feature(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readInt() == 1)

            override fun newArray(size: Int): Array<Feature?> = arrayOfNulls(size)
        }
    }
}
