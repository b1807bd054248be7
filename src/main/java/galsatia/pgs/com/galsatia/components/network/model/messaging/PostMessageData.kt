/*
 * Request envelope that puts the post under the message key; profile and notifications stay null
 * unless they are set.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessageData(
    @Json(name = "message") val postMessage: PostMessage,
    val profile: Profile? = null,
    val notifications: List<PostNotification>? = null
)
