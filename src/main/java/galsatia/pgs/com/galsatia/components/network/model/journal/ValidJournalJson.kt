/*
 * Server's acceptance of one note; Gson parses uuid into java.util.UUID and supplies file and
 * webpage URLs.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Both timestamps are nullable here, unlike PostJournalJson's lastUpdated, so callers must handle
 * them being missing.
 */
data class ValidJournalJson(
        @SerializedName("uuid")
        val uuid: UUID,

        @SerializedName("fileUrl")
        val fileUrl: String,

        @SerializedName("webpageUrl")
        val webpageUrl: String,

        @SerializedName("imageLastUpdated")
        val imageLastUpdated: Long?,

        @SerializedName("lastUpdated")
        val lastUpdated: Long?,

        @SerializedName("id")
        val id: Int
)
