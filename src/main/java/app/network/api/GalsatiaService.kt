/*
 * Declares RxJava Retrofit calls for itineraries, journals, flights, DND requests, the client
 * holder and deleting a traveller or id. Every call but getIcons takes its full URL from the
 * caller. Calls wrapped in Response expose the HTTP status, while bare Single and Completable
 * types surface HTTP errors as stream errors.
 */
package app.network.api

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.Unit
import retrofit2.Response
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.http.DELETE
import retrofit2.http.PUT
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightsJsonResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalsResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalResponse

open interface GalsatiaService {
    @HTTP(hasBody = true, method = "DELETE")
    abstract fun deleteGalsatiaId(@Url url: String, @Query("referenceNumber") referenceNumber: String, @Body baseGalsatiaId: BaseGalsatiaIdBody?): Single<Response<Unit>>
    @POST
    abstract fun postDndCancel(@Url url: String, @Body body: DNDCancelRequestBody): Completable
    @GET
    abstract fun getJournals(@Url url: String): Single<JournalsResponse>
    /**
     * A null clientId makes Retrofit leave traveller_id out of the query.
     */
    @GET
    abstract fun getFlights(@Url url: String, @Query("traveller_id") clientId: Long?): Single<Response<FlightsJsonResponse>>
    /**
     * The If-Modified-Since header lets the server reply that nothing changed; the raw
     * ResponseBody is returned unparsed.
     */
    @GET("icons?version=android")
    abstract fun getIcons(@Header("If-Modified-Since") date: String): Single<Response<ResponseBody>>
    @DELETE
    abstract fun deleteTraveller(@Url url: String, @Query("fullname") fullName: String?): Single<ResponseBody>
    @PUT
    abstract fun updateClientHolder(@Url url: String, @Query("traveller_id") clientId: Long?, @Body clientHolder: ClientHolder): Completable
    @POST
    abstract fun postJournal(@Url url: String, @Query("traveller_id") clientId: Long?, @Body journalToSendBody: JournalRequestBody): Single<PostJournalResponse>
    @POST
    abstract fun postDndRequest(@Url url: String, @Body body: DNDRequestBody): Completable
    /**
     * phase and nested are always sent, while traveller_id is dropped when clientId is null.
     */
    @GET
    abstract fun getItinerary(@Url url: String, @Query("phase") phase: String, @Query("nested") nested: Boolean, @Query("traveller_id") clientId: Long?): Observable<Response<ItineraryResponse>>
}
