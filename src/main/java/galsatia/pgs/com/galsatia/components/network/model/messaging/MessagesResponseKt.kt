/*
 * Maps a server message into a database entity for a given itinerary, and turns the type string
 * into a MessageType.
 */
package galsatia.pgs.com.galsatia.components.network.model.messaging

import app.db.entity.MessageEntity
import app.db.entity.MessageType
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * The message text becomes the title; notificationType and data are not carried over, and isSynced
 * is always true.
 */
fun MessageResponse.toMessageEntity(itineraryId: Long): MessageEntity {
  return MessageEntity(
      backendId = backendId,
      itineraryId = itineraryId,
      title = message,
      type = type.toMessageType(),
      date = TimeMath.dateISOToTimestamp(receivedAt),
      isSynced = true
  )
}

fun String.toMessageType(): MessageType? {
    // Matching is exact and case-sensitive; any other string yields null, which then becomes the
    // entity's type.
    return when {
        this == MessageType.SENT.value -> MessageType.SENT
        this == MessageType.RECEIVED.value -> MessageType.RECEIVED
        this == MessageType.NOTIFICATION.value -> MessageType.NOTIFICATION
        else -> null
    }
}
