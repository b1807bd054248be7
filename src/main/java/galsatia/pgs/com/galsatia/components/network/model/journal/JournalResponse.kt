/*
 * Gson-mapped journal entry from the server; with no @SerializedName, the JSON keys must match
 * these property names exactly.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import galsatia.pgs.com.galsatia.components.network.model.FileNodeResponse

data class JournalResponse(
        val uuid: String,
        val addedAt: Long,
        val username: String,
        val photoNode: FileNodeResponse?,
        val day: Int,
        val position: Int?,
        val content: String,
        val isOwner: Boolean,
        val imageLastUpdated: Long?,
        val lastUpdated: Long
)
