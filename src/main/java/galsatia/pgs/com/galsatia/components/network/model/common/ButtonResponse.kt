/*
 * Gson model of a button with a title and an optional url.
 */
package galsatia.pgs.com.galsatia.components.network.model.common

import com.google.gson.annotations.SerializedName

data class ButtonResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String?
)
