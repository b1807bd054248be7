package app.network.api

import bi.Completable
import bi.o_2
import bi.u_2
import jo.Response
import app.http.Body
import app.http.GET
import app.http.POST
import app.http.Path
import app.http.Query
import app.http.Url
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

open interface FormService {
    @GET
    abstract fun getOperatorType(@Url url: String): u_2<Response<OperatorTypeResponse>>
    /**
     * A Completable reports only success or failure, with no response body.
     */
    @POST
    abstract fun updateFormDetails(@Url url: String, @Body detailsRequest: FormDetailsChangesRequest): Completable
    /**
     * Latitude and longitude are written into the path as Double values.
     */
    @GET("nearest_stays/{latitude}/{longitude}")
    abstract fun getNearestStays(@Path("latitude") latitude: Double, @Path("longitude") longitude: Double): u_2<Response<List<NearestStayResponse>>>
    @POST
    abstract fun submitForm(@Url url: String, @Body formRequest: FormRequest): Completable
    /**
     * deviceInfo defaults to "android", so callers can omit the device query value.
     */
    @GET
    abstract fun getAttachmentsSize(@Url url: String, @Query("device") deviceInfo: String = "android"): o_2<Response<List<ItineraryAttachmentReport>>>
}
