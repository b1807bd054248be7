/*
 * Describes one menu button: its label, the segue it triggers with an optional target id, an icon
 * id, and optional timing and personal-details settings.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * The last five properties have no SerializedName annotation, so Gson matches them against JSON
 * keys by their Kotlin names.
 */
data class MenuButtonResponse(

        @SerializedName("label")
        var label: String = "",

        @SerializedName("segue")
        var segue: String = "",

        @SerializedName("segueId")
        var segueId: Long? = null,

        @SerializedName("iconId")
        var iconId: Int = 0,

        var startAt: Int? = null,

        var endAt: Int? = null,

        var startAtRelativeTo: String? = null,

        var endAtRelativeTo: String? = null,

        var requirePersonalDetails: Boolean? = null

)
