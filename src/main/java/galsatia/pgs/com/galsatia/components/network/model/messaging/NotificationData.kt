/*
 * Moshi model read through a generated adapter, holding one required url string.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData(
    val url: String
)
