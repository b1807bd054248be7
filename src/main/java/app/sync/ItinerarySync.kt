/*
 * Stores the clients from an itinerary response and keeps the itinerary's linked client id and
 * name in step with them. It also sends friendly-name changes to the backend. saveClientResponses
 * picks the linked client by the current-user flag when logged in; otherwise it uses the stored
 * backend id and then the stored name. It then replaces the itinerary's client rows. sendAndUpdate
 * chains the remote request before the local friendly-name write.
 */
package app.sync

import app.auth.ItinerarySyncRepository
import app.db.entity.DbClient
import app.db.entity.Itinerary
import app.itinerary4.ItineraryRemoteRepository
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.ClientRequest
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

class ItinerarySync(val galsatiaDatabase: GalsatiaDatabase, val galsatiaNetwork: ItineraryRemoteRepository, private val authLocalData: ItinerarySyncRepository) {

    /**
     * Returns null once the itinerary already has a client id. Otherwise the first client whose
     * fullName equals the stored name is used, and only if it has personalised content or
     * currentUser is true. For example, a match with hasPersonalisedContent false and currentUser
     * false gives null.
     */
    fun findMatchingClientId(currentUser: Boolean, dbItinerary: Itinerary, itineraryResponse: ItineraryResponse): Long? {
        val backendId = dbItinerary.clientId
        return if (backendId != null) {
            null
        } else if (dbItinerary.clientName != null) {
            val matchClientResponse = itineraryResponse.clients.firstOrNull { x -> x.fullName == dbItinerary.clientName }
            if (matchClientResponse != null && (matchClientResponse.hasPersonalisedContent || currentUser)) {
                matchClientResponse.id
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * The database work is deferred to subscription, and any exception thrown while saving reaches
     * the subscriber as an error.
     */
    fun syncItinerary(jsonClients: List<ClientResponse>, itinerary: Itinerary) = Single.fromCallable {
        saveClientResponses(jsonClients, itinerary)
    }

    // Links the itinerary to its matching client, then replaces the stored clients.
    private fun saveClientResponses(list: List<ClientResponse>, itinerary: Itinerary): List<DbClient> {
        val clients = list.map { it.toClientItem(itinerary.id) }
        // When logged in, the client flagged as current wins regardless of the stored id or name,
        // and a null flag counts as false. No flagged client unlinks the itinerary.
        if (authLocalData.isLoggedIn()) {
            val match = clients.firstOrNull { x -> x.isCurrentForAuthenticatedUser ?: false }
            if (match != null) {
                val backendId = match.backendId
                galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = backendId, clientName = match.fullName))
            } else {
                galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = null, clientName = null))
            }
        } else {
            // When logged out, a stored backend id takes precedence: a match refreshes the stored
            // name, and no match clears both fields.
            val backendId = itinerary.clientId
            if (backendId != null) {
                val match = clients.firstOrNull { x -> x.backendId == backendId }
                if (match != null) {
                    galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = backendId, clientName = match.fullName))
                } else {
                    galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = null, clientName = null))
                }
            } else {
                // An itinerary with neither id nor name is left as it was. A name match adopts
                // that client's backend id.
                val clientName = itinerary.clientName
                if (clientName != null) {
                    val match = clients.firstOrNull { x -> x.fullName == clientName }
                    if (match != null) {
                        val backendId = match.backendId
                        galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = backendId, clientName = match.fullName))
                    } else {
                        galsatiaDatabase.itineraryDao().update(itinerary.copy(clientId = null, clientName = null))
                    }
                }
            }
        }
        // Deleting first means clients absent from the response disappear, and an empty response
        // leaves the itinerary with no client rows.
        galsatiaDatabase.clientDao().deleteByItinerary(itinerary.id)
        galsatiaDatabase.clientDao().insertClients(clients)
        return clients
    }

    /**
     * Emits true when at least one client row is stored for the itinerary.
     */
    fun getItineraryItems(itineraryId: Long) = galsatiaDatabase.clientDao().getClientsSingle(itineraryId)
            .map { it.isNotEmpty() }


    fun sendClientRequest(itinerary: Itinerary, friendlyName: String): Completable {
        // A missing client name is sent as an empty string, and the client id is passed on even
        // when null.
        val clientRequest = ClientHolder(ClientRequest(itinerary.clientName ?: "", friendlyName))
        return galsatiaNetwork.updateClients(itinerary.referenceNumber, itinerary.clientId, clientRequest)
    }

    fun sendAndUpdate(itinerary: Itinerary, friendlyName: String): Completable {
        // andThen subscribes the local update only after the request completes without error, so a
        // failed request leaves the stored friendly name untouched.
        return sendClientRequest(itinerary, friendlyName)
                .andThen(galsatiaDatabase.clientDao().updateFriendlyName(itinerary.id, itinerary.clientName ?: "", friendlyName))
    }

}
