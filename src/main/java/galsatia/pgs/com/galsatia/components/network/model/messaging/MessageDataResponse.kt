/*
 * Optional payload attached to a message, holding only a nullable url.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDataResponse(
    val url: String?
)
