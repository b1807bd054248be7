/*
 * Gson maps one login from JSON. The `id` key fills itineraryId, `departureDate` fills date,
 * `name` fills authUserName and `meta` fills userData.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * Only itineraryId, operatorCode, referenceCode and type are non-nullable; every other field may
 * be absent or null.
 */
data class AuthLoginResponse(
    @SerializedName("id")
    val itineraryId: Long,

    @SerializedName("operatorCode")
    val operatorCode: String,

    @SerializedName("referenceCode")
    val referenceCode: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("label")
    val label: String?,

    @SerializedName("destination")
    val destination: String?,

    @SerializedName("holidayType")
    val holidayType: String?,

    @SerializedName("departureDate")
    val date: String?,

    @SerializedName("name")
    val authUserName: String?,

    @SerializedName("friendlyName")
    val friendlyName: String?,

    @SerializedName("meta")
    val userData: UserDataResponse?,

    @SerializedName("backgroundNode")
    val backgroundNode: FileNodeResponse?
)
