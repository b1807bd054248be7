/*
 * Describes one directory entry read from JSON by Gson through the SerializedName keys: text,
 * optional background and video file nodes, menus, buttons and an optional weekday list.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.common.ButtonResponse

/**
 * Entries nest through the nullable children list of this same type, so one response can form a
 * tree.
 */
data class DirectoryUnifiedResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("backgroundImageNode")
    val backgroundImageNode: FileNodeResponse?,
    @SerializedName("videoNode")
    val videoNode: FileNodeResponse?,
    @SerializedName("menu")
    val menu: List<MenuButtonResponse>,
    @SerializedName("buttons")
    val buttons: List<ButtonResponse>,
    @SerializedName("weekdaysRestriction")
    val weekdaysRestriction: List<String>?,
    @SerializedName("children")
    val children: List<DirectoryUnifiedResponse>?,
    @SerializedName("entryType")
    val entryType: String
)
