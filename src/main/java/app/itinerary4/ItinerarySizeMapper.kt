package app.itinerary4

import bi.o_2
import bi.r_2
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class ItinerarySizeMapper : Function1<Response<*>, r_2<Any>> {
	companion object {
		val instance = ItinerarySizeMapper()
	}

	/**
	 * A successful response emits its body. An empty body or a failed response emits
	 * GalsatiaApiException with the HTTP code.
	 */
	override fun invoke(response: Response<*>): r_2<Any> = with(response) {
		if (isSuccessful) {
			body()?.let {
				o_2.just(it)
			} ?: o_2.error(GalsatiaApiException("Null response body", code()))
		} else {
			o_2.error(GalsatiaApiException(message(), code()))
		}
	}

}
