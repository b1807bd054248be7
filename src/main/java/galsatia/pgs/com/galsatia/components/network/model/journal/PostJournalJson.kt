/*
 * Upload form of a journal note, built from a DbJournal entity with its file bytes attached
 * afterwards.
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName
import app.db.entity.DbJournal

data class PostJournalJson(
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("file")
        private var file: ByteArray?,
        @SerializedName("day")
        val day: Int,
        @SerializedName("position")
        val position: Int?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("imageLastUpdated")
        val imageLastUpdated: Long?,
        @SerializedName("lastUpdated")
        val lastUpdated: Long,
        @SerializedName("addedAt")
        val addedAt: Long
) {
    /**
     * The file property is private and fromEntry leaves it null, so callers attach image bytes
     * through this before serializing.
     */
    fun setFile(file: ByteArray?) {
        this.file = file
    }

    companion object {
        /**
         * Position is copied only when sendPosition is true and is otherwise left null; for
         * example, fromEntry(false) drops it.
         */
        fun DbJournal.fromEntry(sendPosition: Boolean) = PostJournalJson(
                uuid,
                null, // Set later via setFile
                day,
                if (sendPosition) position else null,
                content,
                imageLastUpdated,
                lastUpdated,
                addedAt
        )
    }
}
