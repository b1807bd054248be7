/*
 * Gson body carrying one parentId, which may be null.
 */
package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName

data class BaseGalsatiaIdBody(
    @SerializedName("parentId")
    val parentId: Long?
)
