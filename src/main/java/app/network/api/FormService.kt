/*
 * Declares RxJava Retrofit calls for forms: most take a full URL from the caller, while the
 * nearest-stays lookup builds a relative path from coordinates. Submissions return Completable, so
 * the subscriber sees only success or an error.
 */
package app.network.api

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

open interface FormService {
    @GET
    abstract fun getOperatorType(@Url url: String): Single<Response<OperatorTypeResponse>>
    @POST
    abstract fun updateFormDetails(@Url url: String, @Body detailsRequest: FormDetailsChangesRequest): Completable
    /**
     * The coordinates become path segments, for example nearest_stays/45.5/12.3.
     */
    @GET("nearest_stays/{latitude}/{longitude}")
    abstract fun getNearestStays(@Path("latitude") latitude: Double, @Path("longitude") longitude: Double): Single<Response<List<NearestStayResponse>>>
    @POST
    abstract fun submitForm(@Url url: String, @Body formRequest: FormRequest): Completable
    /**
     * When the caller omits deviceInfo, the Kotlin default sends device=android; this is the only
     * Observable in the interface.
     */
    @GET
    abstract fun getAttachmentsSize(@Url url: String, @Query("device") deviceInfo: String = "android"): Observable<Response<List<ItineraryAttachmentReport>>>
}
