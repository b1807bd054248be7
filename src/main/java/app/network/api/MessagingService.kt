/*
 * Declares the message endpoints, both addressed by the same four path segments: operator code,
 * reference code, app id and login id. Posting returns an RxJava Single, while fetching is a
 * suspend call.
 */
package app.network.api

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse

open interface MessagingService {
    /**
     * The loginId parameter fills the notification_id segment.
     */
    @POST("messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    abstract fun postMessage(
        @Path("operator_code") operatorCode: String, 
        @Path("reference_code") referenceCode: String, 
        @Path("app_id") appId: String, 
        @Path("notification_id") loginId: String, 
        @Body postMessage: PostMessageData
    ): Single<Response<PostMessageResponse>>

    /**
     * Reading uses the same path as postMessage; a null lastSyncTimestamp leaves the since
     * parameter out of the request.
     */
    @GET("messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    abstract suspend fun getMessages(
        @Path("operator_code") operatorCode: String, 
        @Path("reference_code") referenceCode: String, 
        @Path("app_id") appId: String, 
        @Path("notification_id") loginId: String, 
        @Query("since") lastSyncTimestamp: Long?
    ): Response<MessagesResponse>
}
