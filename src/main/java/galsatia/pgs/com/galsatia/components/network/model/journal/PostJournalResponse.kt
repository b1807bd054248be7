/*
 * Server reply to an upload, listing invalid notes as strings and accepted ones as
 * ValidJournalJson.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class PostJournalResponse(
        @SerializedName("invalid_notes")
        val invalidNotes: List<String>,
        @SerializedName("valid_notes")
        val validNotes: List<ValidJournalJson>
)
