/*
 * Server reply telling whether the submitted email was already added.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class EmailResponse(
    @SerializedName("alreadyAdded")
    val alreadyAdded: Boolean
)
