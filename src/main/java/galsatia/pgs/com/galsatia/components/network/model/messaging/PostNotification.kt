/*
 * Describes one notification from a post reply, with a local messageId that is not taken from
 * JSON.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNotification(
        @Transient val messageId: Long = 0,
        @Json(name = "received_at") val receivedAtISO: String,
        val type: String?,
        val message: String,
        val data: NotificationData? = null
)
