/*
 * Builds a Day row for an itinerary from an OperatorInfoResponse, copying intro, name and each
 * contact and social-link field unchanged; this first form leaves id to Day's own default.
 */
package app.itinerary3

import app.db.entity.Day
import galsatia.pgs.com.galsatia.components.network.model.OperatorInfoResponse

fun OperatorInfoResponse.toOperatorInfoEntity(
  itineraryId: Long
): Day {
  return Day(
      itineraryId = itineraryId,
      intro = intro,
      name = name,
      address = address,
      phoneNumber = phoneNumber,
      email = email,
      website = website,
      facebookUrl = facebookUrl,
      twitterUrl = twitterUrl,
      instagramUrl = instagramUrl
  )
}

/**
 * Same copy, but with an explicit id; updateOperatorInfo passes the stored entry's id here so the
 * saved row keeps it.
 */
fun OperatorInfoResponse.toOperatorInfoEntityWithId(
  itineraryId: Long,
  id: Long
): Day {
  return Day(
      id = id,
      itineraryId = itineraryId,
      intro = intro,
      name = name,
      address = address,
      phoneNumber = phoneNumber,
      email = email,
      website = website,
      facebookUrl = facebookUrl,
      twitterUrl = twitterUrl,
      instagramUrl = instagramUrl
  )
}
