package app.network.api

import jo.Response
import app.http.Body
import app.http.POST
import app.http.Url
import galsatia.pgs.com.galsatia.components.network.model.itinerary.FenvoVioRequest
import galsatia.pgs.com.galsatia.components.network.model.itinerary.StatusResponse

open interface FenvoVioService {
    /**
     * No fixed path: the full endpoint comes from url on each call.
     */
    @POST
    abstract suspend fun fenvoVio(@Url url: String, @Body requestBody: FenvoVioRequest): Response<StatusResponse>
}
