package app.itinerary4

import io.reactivex.Observable
import io.reactivex.ObservableSource
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class ItinerarySizeMapper : Function1<Response<List<ItineraryAttachmentReport>>, ObservableSource<List<ItineraryAttachmentReport>>> {
	companion object {
		val instance = ItinerarySizeMapper()
	}

	/**
	 * A successful response emits its body. An empty body or a failed response emits
	 * GalsatiaApiException with the HTTP code.
	 */
	override fun invoke(response: Response<List<ItineraryAttachmentReport>>): ObservableSource<List<ItineraryAttachmentReport>> = with(response) {
		if (isSuccessful) {
			body()?.let {
				Observable.just(it)
			} ?: Observable.error(GalsatiaApiException("Null response body", code()))
		} else {
			Observable.error(GalsatiaApiException(message(), code()))
		}
	}

}
