/*
 * Request body that names one stay by operator code and reference code, with an optional friendly
 * name and optional user data.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The properties are private, so only reflection-based serialization such as Gson reads them;
 * userData is written under the key meta.
 */
data class LocalLoginRequest(

        @SerializedName("operatorCode")
        private val operatorCode: String,

        @SerializedName("referenceCode")
        private val referenceCode: String,

        @SerializedName("friendlyName")
        private val friendlyName: String?,

        @SerializedName("meta")
        private val userData: UserDataResponse?

)
