/*
 * Holds a latitude and longitude pair that Android can pass through a Parcel as two doubles.
 */
package app.util

import android.os.Parcel
import android.os.Parcelable

data class LatLng(
    val latitude: Double,
    val longitude: Double
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }
    class LatLngCreator : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            // Reads must follow writeToParcel's order: latitude, then longitude.
            return LatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLng> = LatLngCreator()
    }
}
