package app.itinerary.viewmodel

import app.travel.Message
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Turns a stored message into its row on the messages screen, dated in the device's time zone.
 */
object MessageMapper {

    fun toMessageItem(message: Message): MessageListItem.MessageItem = MessageListItem.MessageItem(
        message.text,
        message.type,
        TimeMath.toISOString(TimeMath.localDateTime(message.timestamp)),
        message.url,
        message.flightId
    )
}
