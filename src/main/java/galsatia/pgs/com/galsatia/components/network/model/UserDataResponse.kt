/*
 * Booking details for the user; the arrivalDate, departureDate and email keys are renamed to
 * booking properties, and dates stay unparsed, nullable strings.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class UserDataResponse(
    @SerializedName("arrivalDate")
    val bookingStartDate: String?,
    @SerializedName("departureDate")
    val bookingEndDate: String?,
    @SerializedName("bookingName")
    val bookingName: String?,
    @SerializedName("email")
    val bookingEmail: String?
)
