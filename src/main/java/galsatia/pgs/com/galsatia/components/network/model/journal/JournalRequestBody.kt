/*
 * Gson request body pairing one user identity with the list of journal notes to upload.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class JournalRequestBody(
        @SerializedName("user")
        val user: PostJournalUserJson,
        @SerializedName("notes")
        val notes: List<PostJournalJson>
)
