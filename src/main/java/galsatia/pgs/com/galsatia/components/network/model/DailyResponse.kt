/*
 * Gson model of one numbered day, with its headline, short information, documents, photo,
 * location, menu buttons and a hideDayInfo flag.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON `dailyPhotoNode` key fills photoNode and `location` fills locationResponse; documents
 * and menu are non-nullable lists.
 */
data class DailyResponse(

    @SerializedName("day")
    val day: Int,

    @SerializedName("headline")
    val headline: String?,

    @SerializedName("shortInformation")
    val shortInformation: String?,

    @SerializedName("documents")
    val documents: List<DocumentResponse>,

    @SerializedName("dailyPhotoNode")
    val photoNode: FileNodeResponse?,

    @SerializedName("location")
    val locationResponse: LocationResponse?,

    @SerializedName("menu")
    val menu: List<MenuButtonResponse>,

    @SerializedName("hideDayInfo")
    val hideDayInfo: Boolean
)
