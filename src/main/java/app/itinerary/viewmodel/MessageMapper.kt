/*
 * Converts a travel Message into a message list row, turning its timestamp into an ISO date
 * string.
 */
package app.itinerary.viewmodel

import app.travel.Message
import galsatia.pgs.com.galsatia.utils.TimeMath

fun Message.toMessageItem(): MessageListItem.MessageItem =
    MessageListItem.MessageItem(text, type, TimeMath.timestampToISOString(timestamp), url, flightId)
