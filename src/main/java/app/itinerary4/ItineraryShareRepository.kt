/*
 * Shares an itinerary by email through a suspend call to the "app/" URL prefix. It returns the
 * body on success and otherwise throws GalsatiaApiException.
 */
package app.itinerary4

import app.network.api.FenvoVioService
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.network.model.GalsatiaApiErrorResponse
import galsatia.pgs.com.galsatia.components.network.model.itinerary.FenvoVioRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class ItineraryShareRepository(private val api: FenvoVioService, private val uriParser: ApiUrlHelper) {
	suspend fun fenvoVio(referenceNumber: String, shareEmail: String) =
		api.fenvoVio(uriParser.buildApiUrl(referenceNumber, "app/", "itineraries/$referenceNumber/share"), FenvoVioRequest(shareEmail))
			.run {
				if (isSuccessful) {
					body() ?: throw GalsatiaApiException("Null response body", code())
				} else {
					// The error body, when present, is parsed by Gson into
					// GalsatiaApiErrorResponse and attached to the exception, along with the HTTP
					// message and code.
					throw GalsatiaApiException(message(), code(), errorBody()?.let { Gson().fromJson(it.charStream(), GalsatiaApiErrorResponse::class.java) })
				}
			}
}
