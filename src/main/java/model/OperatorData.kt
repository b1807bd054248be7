/*
 * A Parcelable holding an operator code, a type and an optional passcode. isSingleProperty is true
 * only when the type is HotelType.STAY.
 */
package model

import android.os.Parcelable
import app.login.HotelType
import kotlinx.parcelize.Parcelize

@Parcelize
data class OperatorData(
    val code: String,
    val type: OperatorType,
    val passcode: String? = null
) : Parcelable {
    fun isSingleProperty(): Boolean = type == HotelType.STAY
}
