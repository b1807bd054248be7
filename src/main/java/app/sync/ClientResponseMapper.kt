/*
 * Maps a backend client response onto a client database row tied to the given itinerary, storing
 * isCurrent as isCurrentForAuthenticatedUser.
 */
package app.sync

import app.db.entity.DbClient
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse

fun ClientResponse.toClientItem(itineraryId: Long)
        = DbClient(backendId = this.id,
        fullName = this.fullName,
        friendlyName = this.friendlyName,
        hasPersonalisedContent = this.hasPersonalisedContent,
        isCurrentForAuthenticatedUser = this.isCurrent,
        itineraryId = itineraryId)
