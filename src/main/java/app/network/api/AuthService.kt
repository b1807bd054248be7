/*
 * Declares Retrofit suspend endpoints under app/auth for login and logout, reading the profile,
 * adding an email through request and verify calls, removing an email, managing the login list and
 * deleting the user. Each call returns a Retrofit Response, so callers check the HTTP status
 * themselves instead of getting an exception for error codes.
 */
package app.network.api

import kotlin.Unit
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.DELETE
import galsatia.pgs.com.galsatia.components.network.model.AuthRequest
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailRequest
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailVerificationRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest

open interface AuthService {
    @POST("app/auth/email_add_request")
    abstract suspend fun addEmailRequest(@Body email: EmailRequest): Response<EmailResponse>
    @GET("app/auth/profile")
    abstract suspend fun getProfile(): Response<AuthUserResponse>
    @HTTP(hasBody = true, method = "DELETE", path = "app/auth/login_list")
    abstract suspend fun deleteLoginEntry(@Body loginsRequest: LocalLogin): Response<Unit>
    @POST("app/auth/login_list")
    abstract suspend fun addLoginList(@Body loginsRequest: LocalLoginsRequest): Response<Unit>
    @DELETE("app/auth/user")
    abstract suspend fun deleteUser(): Response<Unit>
    @POST("app/auth/email_add_verify")
    abstract suspend fun verifyEmailAdd(@Body verification: EmailVerificationRequest): Response<Unit>
    /**
     * Uses the same bodied DELETE form as deleteLoginEntry.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "app/auth/email")
    abstract suspend fun deleteEmail(@Body email: EmailRequest): Response<Unit>
    @POST("app/auth/login")
    abstract suspend fun login(@Body authRequest: AuthRequest): Response<AuthResponse>
    /**
     * Logout passes the access token and device id as request headers rather than in a body.
     */
    @POST("app/auth/logout")
    abstract suspend fun logout(@Header("X-User-Access-Token") apiKey: String, @Header("X-Device-Id") deviceId: String): Response<Unit>
}
