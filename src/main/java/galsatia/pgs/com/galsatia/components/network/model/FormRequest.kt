/*
 * JSON body carrying a booking name, email and operator code, with optional stay dates.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * startDate and endDate are written under the keys arrivalDate and departureDate, and Gson still
 * writes these private fields.
 */
data class FormRequest(
    @SerializedName("bookingName")
    private val bookingName: String,
    @SerializedName("email")
    private val email: String,
    @SerializedName("arrivalDate")
    private val startDate: String?,
    @SerializedName("departureDate")
    private val endDate: String?,
    @SerializedName("operatorCode")
    private val operatorCode: String
)
