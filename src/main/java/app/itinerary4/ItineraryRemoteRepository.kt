/*
 * Builds operator-specific URLs through buildApiUrl and passes them, with the payloads, to
 * GalsatiaService, returning whatever the service returns without mapping. The reference number
 * plays two parts: the text before its first dash picks the host, and the full number fills the
 * path. The two date-based calls are the only ones that build no URL, so their target comes from
 * the service itself. No method here holds state between calls.
 */
package app.itinerary4

import app.network.api.GalsatiaService
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody

/**
 * Every call here except getAllGalsatiaItineraries takes its host from the reference number, so a
 * number without a dash throws before any request.
 */
class ItineraryRemoteRepository(
	private val galsatiaApi: GalsatiaService,
	private val uriParser: ApiUrlHelper
) {

	fun updateFlightAlert(referenceNumber: String, etag: Long?) =
		galsatiaApi.getFlights(uriParser.buildApiUrl(referenceNumber, path = "flight_alerts/$referenceNumber"), etag)

	/**
	 * By default this requests no amendment update and sends no etag.
	 */
	fun updateItineraryPhase(referenceNumber: String, phase: String, updateAmendments: Boolean = false, etag: Long? = null) =
		galsatiaApi.getItinerary(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber"), phase, updateAmendments, etag)

	fun updateClients(referenceNumber: String, etag: Long?, clientHolder: ClientHolder) =
		galsatiaApi.updateClientHolder(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/clients"), etag, clientHolder)

	fun deleteTraveller(referenceNumber: String, uuid: String, token: String?) =
		galsatiaApi.deleteTraveller(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/journal/$uuid"), token)

	/**
	 * The path is keyed by the device token, not the itinerary. The reference number still picks
	 * the host and is also sent to the service as its own argument.
	 */
	fun deleteGalsatiaId(deviceToken: String, referenceNumber: String, body: BaseGalsatiaIdBody?) =
		galsatiaApi.deleteGalsatiaId(uriParser.buildApiUrl(referenceNumber, path = "devices/$deviceToken"), referenceNumber, body)

	/**
	 * This uses the same URL as saveJournal, and the service method decides the request type.
	 */
	fun getJournal(referenceNumber: String) =
		galsatiaApi.getJournals(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/journal"))

	fun saveJournal(referenceNumber: String, etag: Long?, journalToSendBody: JournalRequestBody) =
		galsatiaApi.postJournal(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/journal"), etag, journalToSendBody)

	/**
	 * The date is the only input, so no operator host is derived here.
	 */
	fun getAllGalsatiaItineraries(date: String) =
		galsatiaApi.getIcons(date)

	fun setDoNotDisturbTime(referenceNumber: String, body: DNDRequestBody) =
		galsatiaApi.postDndRequest(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/do_not_disturb_time"), body)

	fun cancelDoNotDisturb(referenceNumber: String, body: DNDCancelRequestBody) =
		galsatiaApi.postDndCancel(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/do_not_disturb_cancellation"), body)

	/**
	 * This is the same request as getAllGalsatiaItineraries, reached under another name.
	 */
	fun getIconsJson(date: String) = getAllGalsatiaItineraries(date)
}
