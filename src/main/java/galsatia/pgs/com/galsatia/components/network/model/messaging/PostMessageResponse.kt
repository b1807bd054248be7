/*
 * Holds the server's reply to a posted message: a receipt timestamp, the stored entry id and an
 * optional list of notification entry ids.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves an adapter for this annotated class by the name PostMessageResponseJsonAdapter in
 * the same package.
 */
@JsonClass(generateAdapter = true)
data class PostMessageResponse(
    @Json(name = "received") val timestamp: Long,
    @Json(name = "message_entry_id") val id: String,
    @Json(name = "notification_entry_ids") val notificationIds: List<String>?
)
