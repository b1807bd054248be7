/*
 * Pairs a screen name with a label string, both non-null in Kotlin.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class ScreenLabelResponse(
    @SerializedName("screen")
    var screen: String,

    @SerializedName("label")
    var label: String
)
