/*
 * Holds one itinerary location and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, and each writes or reads an
 * int flag before the nullable latLng and assetId.
 */
package app.itinerary2

import android.os.Parcel
import android.os.Parcelable
import app.util.LatLng

data class LocationData(
	val id: Long,
	val name: String,
	val latLng: LatLng? = null,
	val itineraryId: Long,
	val position: Long,
	val webpageUrl: String? = null,
	val assetId: Long? = null
) : Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(id)
		out.writeString(name)
		// A 0 or 1 marker comes first so the reader knows whether LatLng data follows;
		// createFromParcel checks the same marker.
		if (latLng == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			latLng.writeToParcel(out, flags)
		}
		out.writeLong(itineraryId)
		out.writeLong(position)
		// writeString accepts null, so webpageUrl needs no flag, unlike assetId.
		out.writeString(webpageUrl)
		if (assetId == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(assetId)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<LocationData> {

			override fun createFromParcel(parcel: Parcel): LocationData {
				return LocationData(
					id = parcel.readLong(),
					name = parcel.readString()!!,
					latLng = if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
					itineraryId = parcel.readLong(),
					position = parcel.readLong(),
					webpageUrl = parcel.readString(),
					assetId = if (parcel.readInt() == 0) null else parcel.readLong()
				)
			}

			override fun newArray(size: Int): Array<LocationData?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Position is narrowed to Int for list indexing; a value outside the Int range would not
	 * survive toInt unchanged.
	 */
	val index: Int get() = position.toInt()
}
