/*
 * Request body that wraps several local logins as a JSON array under the single key logins.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class LocalLoginsRequest(

        @SerializedName("logins")
        private val logins: List<LocalLoginRequest>

)
