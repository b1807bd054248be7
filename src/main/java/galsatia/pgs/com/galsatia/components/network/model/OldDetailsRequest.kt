/*
 * Request body with the same fields as NewDetailsRequest plus a required passcode, all written
 * under their annotated keys.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The properties are private and are read only through serialization; the two date fields go out
 * as arrivalDate and departureDate.
 */
data class OldDetailsRequest(

        @SerializedName("passcode")
        private val passcode: String,

        @SerializedName("bookingName")
        private val bookingName: String,

        @SerializedName("email")
        private val email: String,

        @SerializedName("arrivalDate")
        private val startDate: String?,

        @SerializedName("departureDate")
        private val endDate: String?

)
