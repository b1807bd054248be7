/*
 * Wraps authentication and account HTTP calls behind suspend methods that each make exactly one
 * AuthService call, usually after building a request model from the arguments. On success they
 * return the non-null body. A failure becomes a GalsatiaApiException carrying the HTTP message and
 * status code. Only requestLoginEmail converts the error body into GalsatiaApiErrorResponse, using
 * the injected Retrofit's converters, and only fetchAccount maps a 403 to
 * CannotRemoveUserException. Besides the two constructor dependencies the class holds no state, so
 * the calls can run in any order.
 */
package app.itinerary4

import app.network.api.AuthService
import app.auth.AuthToken
import retrofit2.Response
import retrofit2.Retrofit
import galsatia.pgs.com.galsatia.components.network.model.AuthRequest
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailRequest
import galsatia.pgs.com.galsatia.components.network.model.EmailVerificationRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.GalsatiaApiErrorResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException
import galsatia.pgs.com.galsatia.features.login.LoginOption

/**
 * Wraps AuthService calls. Each method returns the body of a successful response and throws
 * GalsatiaApiException otherwise, so callers never handle a Response themselves.
 */
class AuthApiClient(
    private val authApi: AuthService,
    private val retrofit: Retrofit
) {

    /**
     * Only a 403 is mapped here. Any other status returns normally, so the caller goes on to its
     * generic GalsatiaApiException.
     */
    private fun <T : Any> Response<T>.throwIfForbidden() {
        // A 403 means the user cannot be removed
        if (this.code() == 403) {
            throw CannotRemoveUserException()
        }
    }

    /**
     * Sends the address as an EmailRequest to addEmailRequest and returns the EmailResponse. This
     * is the only method that passes a parsed error model to the exception.
     */
    suspend fun requestLoginEmail(email: String): EmailResponse {
        val response = authApi.addEmailRequest(EmailRequest(email))
        return if (response.isSuccessful) {
            // A successful status with no body still throws, carrying the success code (for
            // example 204), so callers see the same exception type as for an HTTP error.
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            // Parse the error body into the API's error model when there is one
            val errorBody = response.errorBody()
            // The converter is looked up by type alone, since the annotation array is empty. The
            // safe call leaves errorResponse null if the converter lookup yields nothing.
            val errorResponse = if (errorBody != null) {
                retrofit
                    .responseBodyConverter<GalsatiaApiErrorResponse>(GalsatiaApiErrorResponse::class.java, arrayOf<Annotation>())
                    ?.convert(errorBody)
            } else {
                null
            }
            // The third argument is the parsed error model, or null when the response had no error
            // body.
            throw GalsatiaApiException(response.message(), response.code(), errorResponse)
        }
    }

    /**
     * Builds an AuthRequest from the login option's name and client id, the four token fields and
     * an optional redirect URI. The arguments are positional, so their order must match the
     * AuthRequest constructor.
     */
    suspend fun submitAuthRequest(token: AuthToken, loginOption: LoginOption): AuthResponse {
        // The safe cast yields null for every LoginOption other than Other, so only that variant
        // sends a redirect URI.
        val redirectUri = (loginOption as? LoginOption.Other)?.redirectUri
        val response = authApi.login(
            AuthRequest(
                loginOption.name,
                loginOption.clientId,
                token.code,
                token.idToken,
                token.nonce,
                token.accessToken,
                redirectUri
            )
        )
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            // The error body is not parsed here, so the exception's error model is always null.
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Issues authApi.deleteUser() and returns its body untyped as Any?.
     */
    suspend fun fetchAccount(): Any? {
        val response = authApi.deleteUser()
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            // This check must come before the generic throw. Otherwise a 403 would surface as a
            // plain GalsatiaApiException.
            response.throwIfForbidden()
            // Reached only for failures other than 403, because throwIfForbidden throws on that
            // code. A 500, for example, ends here with code 500.
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Calls getProfile and returns the AuthUserResponse, or throws on failure or an empty body.
     */
    suspend fun fetchStatus(): AuthUserResponse {
        val response = authApi.getProfile()
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Passes id and idToken straight to authApi.logout.
     */
    suspend fun signInWithToken(id: String, idToken: String): Any? {
        val response = authApi.logout(id, idToken)
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Forwards the request object unchanged to addLoginList.
     */
    suspend fun listLocalLogins(loginRequest: LocalLoginsRequest): Any? {
        val response = authApi.addLoginList(loginRequest)
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Wraps id and secret in a LocalLogin and sends it to deleteLoginEntry.
     */
    suspend fun loginLocal(id: String, secret: String): Any? {
        val response = authApi.deleteLoginEntry(LocalLogin(id, secret))
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Wraps the address in an EmailRequest and sends it to deleteEmail.
     */
    suspend fun resendEmail(email: String): Any? {
        val response = authApi.deleteEmail(EmailRequest(email))
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }

    /**
     * Sends the address and numeric code as an EmailVerificationRequest to verifyEmailAdd.
     */
    suspend fun verifyEmailCode(email: String, code: Long): Any? {
        val response = authApi.verifyEmailAdd(EmailVerificationRequest(email, code))
        return if (response.isSuccessful) {
            response.body() ?: throw GalsatiaApiException("Null response body", response.code())
        } else {
            throw GalsatiaApiException(response.message(), response.code(), null)
        }
    }
}
