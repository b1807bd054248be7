package app.itinerary4

import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

class OperatorTypeMapper : Function1<Response<OperatorTypeResponse>, SingleSource<OperatorTypeResponse>> {
	companion object {
		val instance = OperatorTypeMapper()
	}

	/**
	 * A successful response emits its body. An empty body or a failed response emits
	 * GalsatiaApiException with the HTTP code.
	 */
	override fun invoke(response: Response<OperatorTypeResponse>): SingleSource<OperatorTypeResponse> = with(response) {
		if (isSuccessful) {
			body()?.let {
				Single.just(it)
			} ?: Single.error(GalsatiaApiException("Null response body", code()))
		} else {
			Single.error(GalsatiaApiException(message(), code()))
		}
	}

}
