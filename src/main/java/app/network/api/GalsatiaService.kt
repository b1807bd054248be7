package app.network.api

import bi.Completable
import bi.o_2
import bi.u_2
import jj.d0_2
import jo.Response
import mn.e0_2
import app.http.Body
import app.http.GET
import app.http.HTTP
import app.http.Header
import app.http.POST
import app.http.Query
import app.http.Url
import app.http.b_2
import app.http.p_2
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
    /**
     * This is a DELETE that carries a body. The URL is given per call and referenceNumber is added
     * as a query value.
     */
    @HTTP(hasBody = true, method = "DELETE")
    abstract fun deleteGalsatiaId(@Url url: String, @Query("referenceNumber") referenceNumber: String, @Body baseGalsatiaId: BaseGalsatiaIdBody): u_2<Response<d0_2>>
    @POST
    abstract fun postDndCancel(@Url url: String, @Body body: DNDCancelRequestBody): Completable
    /**
     * getJournals and postJournal yield the body type directly, not a Response wrapper like the
     * other calls.
     */
    @GET
    abstract fun getJournals(@Url url: String): u_2<JournalsResponse>
    @GET
    abstract fun getFlights(@Url url: String, @Query("traveller_id") clientId: Long?): u_2<Response<FlightsJsonResponse>>
    /**
     * version=android is fixed in the path. date must be in HTTP-date format, as If-Modified-Since
     * requires.
     */
    @GET("icons?version=android")
    abstract fun getIcons(@Header("If-Modified-Since") date: String): u_2<Response<e0_2>>
    @b_2
    abstract fun deleteTraveller(@Url url: String, @Query("fullname") fullName: String): u_2<e0_2>
    @p_2
    abstract fun updateClientHolder(@Url url: String, @Query("traveller_id") clientId: Long?, @Body clientHolder: ClientHolder): Completable
    @POST
    abstract fun postJournal(@Url url: String, @Query("traveller_id") clientId: Long?, @Body journalToSendBody: JournalRequestBody): u_2<PostJournalResponse>
    @POST
    abstract fun postDndRequest(@Url url: String, @Body body: DNDRequestBody): Completable
    /**
     * traveller_id is nullable here as in getFlights and postJournal. phase and nested are always
     * sent.
     */
    @GET
    abstract fun getItinerary(@Url url: String, @Query("phase") phase: String, @Query("nested") nested: Boolean, @Query("traveller_id") clientId: Long?): o_2<Response<ItineraryResponse>>
}
