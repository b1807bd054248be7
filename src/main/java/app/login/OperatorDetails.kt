/*
 * Operator settings made Parcelable by @Parcelize, so they can travel in a Bundle or Intent.
 */
package app.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OperatorDetails(
    val name: String,
    val type: HotelType,
    val defaultReferenceCode: String?,
    val autoLogin: Boolean
) : Parcelable
