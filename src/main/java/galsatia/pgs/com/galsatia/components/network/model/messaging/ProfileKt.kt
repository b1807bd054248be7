/*
 * Builds a Profile for a device from stay data and its itinerary. With stay data, name and email
 * come from it, and each timestamp is formatted in the itinerary's time zone, with a missing one
 * staying null. Without stay data, the name falls back from userName to title. A null passcode
 * becomes empty in both cases.
 */
@file:JvmName("ProfileKt")

package galsatia.pgs.com.galsatia.components.network.model.messaging

import app.itinerary5.DateFormatHelper
import app.db.entity.DbStayData
import app.db.entity.Itinerary
import galsatia.pgs.com.galsatia.utils.TimeMath

fun DbStayData?.toProfile(deviceType: String, itinerary: Itinerary): Profile {
  return this?.let {
    Profile(
        name = it.name,
        email = it.email,
        deviceType = deviceType,
        dateStart = it.startTimestamp?.let { start ->
          DateFormatHelper.formatDate(
              start, with(TimeMath) { itinerary.timeZoneId() })
        },
        dateEnd = it.endTimestamp?.let { end ->
          DateFormatHelper.formatDate(
              end, with(TimeMath) { itinerary.timeZoneId() })
        },
        passcode = itinerary.passcode.orEmpty()
    )
  } ?: Profile(
      name = itinerary.userName ?: itinerary.title,
      deviceType = deviceType,
      passcode = itinerary.passcode.orEmpty()
  )
}
