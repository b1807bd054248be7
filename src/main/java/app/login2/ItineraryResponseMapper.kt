package app.login2

import bi.o_2
import bi.r_2
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

object ItineraryResponseMapper : (Response<ItineraryResponse>) -> r_2<ItineraryResponse> {
    override fun invoke(p1: Response<ItineraryResponse>): r_2<ItineraryResponse> {
        return p1
            .let {
                // A successful status with no body is still a failure and keeps the status code.
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        o_2.J(body)
                    } else {
                        o_2.u(
                            GalsatiaApiException(
                                "Null response body",
                                it.code()
                            )
                        )
                    }
                } else {
                    // A failed response carries the HTTP message and code.
                    o_2.u(
                        GalsatiaApiException(
                            it.message(),
                            it.code()
                        )
                    )
                }
            }
    }
}
