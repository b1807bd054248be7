/*
 * Request body with a booking name and an email, plus optional arrival and departure dates sent as
 * strings.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * startDate and endDate are written under the keys arrivalDate and departureDate.
 */
data class NewDetailsRequest(

        @SerializedName("bookingName")
        private val bookingName: String,

        @SerializedName("email")
        private val email: String,

        @SerializedName("arrivalDate")
        private val startDate: String?,

        @SerializedName("departureDate")
        private val endDate: String?

)
