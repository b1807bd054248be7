/*
 * Carries extra metadata, here only an optional check-in time kept as a raw string.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class MetaResponse(

        @SerializedName("checkInTime")
        var checkInTime: String? = null

)
