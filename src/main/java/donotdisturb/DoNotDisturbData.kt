/*
 * Carries a do-not-disturb request between Android components as a Parcelable. writeToParcel
 * writes the seven constructor fields in declaration order, and CREATOR reads them back in that
 * same order, so a field added or moved in one must match the other.
 */
package donotdisturb

import android.os.Parcel
import android.os.Parcelable

data class DoNotDisturbData(
    val requestedAt: Long,
    val time: Int = 0,
    val bookingName: String,
    val roomNumber: String? = "",
    val deviceToken: String = "",
    var validUntil: Long = -1,
    var itineraryId: Long = -1L
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<DoNotDisturbData> {
            // Reads the values in the order writeToParcel writes them. bookingName and deviceToken
            // are asserted non-null here, while roomNumber may come back null.
            override fun createFromParcel(parcel: Parcel) = DoNotDisturbData(parcel.readLong(), parcel.readInt(), parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readLong(), parcel.readLong())

            override fun newArray(size: Int): Array<DoNotDisturbData?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(requestedAt)
            writeInt(time)
            writeString(bookingName)
            writeString(roomNumber)
            writeString(deviceToken)
            writeLong(validUntil)
            writeLong(itineraryId)
        }
    }

}
