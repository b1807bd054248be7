/*
 * Wraps the server's "notes" array of journal entries.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class JournalsResponse(
        @SerializedName("notes")
        val notes: List<JournalResponse>
)
