/*
 * Converts a Retrofit response into an ObservableSource so it can be passed straight to flatMap. A
 * successful response with a body emits that body once; any other response becomes an error
 * carrying the HTTP status code.
 */
package app.login2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

object ItineraryResponseMapper : (Response<ItineraryResponse>) -> ObservableSource<ItineraryResponse> {
    override fun invoke(p1: Response<ItineraryResponse>): ObservableSource<ItineraryResponse> {
        return p1
            .let {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        Observable.just(body)
                    } else {
                        // A 2xx response can still lack a body, as with a 204, and that case
                        // becomes an error instead of emitting null.
                        Observable.error(
                            GalsatiaApiException(
                                "Null response body",
                                it.code()
                            )
                        )
                    }
                } else {
                    // For non-2xx responses, the HTTP status message becomes the exception text.
                    Observable.error(
                        GalsatiaApiException(
                            it.message(),
                            it.code()
                        )
                    )
                }
            }
    }
}
