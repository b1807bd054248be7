/*
 * Incoming message as the server sends it. entry_id, received_at, type and message are required;
 * notification_type and data default to null.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "entry_id") val backendId: String,
    @Json(name = "received_at") val receivedAt: String, // origin ISO
    val type: String,
    val message: String,
    @Json(name = "notification_type") val notificationType: String? = null,
    val data: MessageDataResponse? = null
)
