/*
 * JSON body that asks to change booking details from their original values to new ones, tagged
 * with an operator code.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

data class FormDetailsChangesRequest(
    @SerializedName("originalDetails")
    private val originalDetails: OldDetailsRequest,
    @SerializedName("newDetails")
    private val newDetails: NewDetailsRequest,
    @SerializedName("operatorCode")
    private val operatorCode: String
)
