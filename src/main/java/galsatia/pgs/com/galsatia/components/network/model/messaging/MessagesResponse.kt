package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

/**
 * The messages list is required and must not be null. An empty array is accepted.
 */
@JsonClass(generateAdapter = true)
data class MessagesResponse(
    val messages: List<MessageResponse>
)
