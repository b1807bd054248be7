/*
 * Parcelable overlay row whose accessors expose its fields under other names.
 */
package bs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Overlay(
    val rowId: Int,
    val label: String?,
    val position: Int,
    val descriptionText: String?,
    val image: String?,
    val innerImage: String?,
) : Parcelable {
    val id: Int
        get() = rowId

    /**
     * Packs rowId into the high 32 bits and position into the low bits, so rowId 1 and position 2
     * give 4294967298.
     */
    fun id(): Long = (rowId.toLong() shl 32) or position.toLong()

    fun overlayId(): Int = rowId

    fun description(): String? = descriptionText

    fun imageUrl(): String? = image

    fun innerImageUrl(): String? = innerImage
}
