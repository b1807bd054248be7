/*
 * Posts a FenvoVioRequest to whatever URL the caller passes and returns the parsed StatusResponse
 * inside a Retrofit Response.
 */
package app.network.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import galsatia.pgs.com.galsatia.components.network.model.itinerary.FenvoVioRequest
import galsatia.pgs.com.galsatia.components.network.model.itinerary.StatusResponse

open interface FenvoVioService {
    @POST
    abstract suspend fun fenvoVio(@Url url: String, @Body requestBody: FenvoVioRequest): Response<StatusResponse>
}
