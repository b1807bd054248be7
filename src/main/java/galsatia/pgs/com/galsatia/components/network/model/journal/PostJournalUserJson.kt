/*
 * Author identity sent with uploads; username is serialized under the JSON key "fullname".
 */
package galsatia.pgs.com.galsatia.components.network.model.journal

import com.google.gson.annotations.SerializedName

data class PostJournalUserJson(
        @SerializedName("deviceId")
        val deviceId: String,
        @SerializedName("fullname")
        val username: String
)
