package app.itinerary4

import bi.u_2
import bi.y_2
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class NearestStaysMapper : Function1<Response<*>, y_2<Any>> {
	companion object {
		val instance = NearestStaysMapper()
	}

	/**
	 * A successful response emits its body. An empty body or a failed response emits
	 * GalsatiaApiException with the HTTP code.
	 */
	override fun invoke(response: Response<*>): y_2<Any> = with(response) {
		if (isSuccessful) {
			body()?.let {
				u_2.just(it)
			} ?: u_2.error(GalsatiaApiException("Null response body", code()))
		} else {
			u_2.error(GalsatiaApiException(message(), code()))
		}
	}

}
