/*
 * A login-screen facade: every method forwards to LoginItineraryManager, except deleteAccount,
 * which goes to AuthRepository. Results are returned unchanged except in authenticate, which maps
 * the manager's login result onto the local AuthResult. The suspend methods must be called from a
 * coroutine; the others return whatever the manager returns.
 */
package account

import app.auth.AuthRepository
import app.auth.AuthToken
import app.login2.LoginItineraryManager
import app.travel.ItineraryLookup
import app.util.LatLng
import form.ItineraryFormData
import galsatia.pgs.com.galsatia.features.login.LoginOption

/**
 * The login screen's steps; [LoginItineraryManager] does the work.
 */
class LoginManager(
    private val loginItineraryManager: LoginItineraryManager,
    private val authRepository: AuthRepository
) {

    /**
     * The two outcomes of authenticate: Pending for an already logged-in user, Success carrying
     * the itinerary lookup.
     */
    sealed class AuthResult {
        data object Pending : AuthResult()
        data class Success(val lookup: ItineraryLookup) : AuthResult()
    }

    fun observeAuthStatus() = loginItineraryManager.loadUserState()

    fun fetchNearestStays(latLng: LatLng) = loginItineraryManager.loadNearestStays(latLng)

    fun getOperatorType(code: String) = loginItineraryManager.getOperatorInfo(code)

    fun getHotelGroup() = loginItineraryManager.loadRemoteHotelGroups()

    fun getFormContext() = loginItineraryManager.loadItineraries()

    fun loginByReference(referenceNumber: String) = loginItineraryManager.searchItinerary(referenceNumber)

    fun updatePersonalDetails(referenceNumber: String, formData: ItineraryFormData) =
        loginItineraryManager.downloadItineraryPdf(referenceNumber, formData)

    fun updateStayDetails(referenceNumber: String, oldData: ItineraryFormData, newData: ItineraryFormData) =
        loginItineraryManager.sendChangesEmail(referenceNumber, oldData, newData)

    fun completeStayForm(formData: ItineraryFormData) = loginItineraryManager.updateItineraries(formData)

    suspend fun fetchUserItinerary() = loginItineraryManager.onLoginLocalSuccess()

    suspend fun authenticate(token: AuthToken, loginOption: LoginOption): Result<AuthResult> =
        loginItineraryManager.onLoginNetworkSuccess(token, loginOption).map { result ->
            when (result) {
                LoginItineraryManager.LoginResult.AlreadyLogged -> AuthResult.Pending
                is LoginItineraryManager.LoginResult.ItineraryLogin -> AuthResult.Success(result.searchLoggedEntry)
            }
        }

    suspend fun removeItinerary() = loginItineraryManager.cleanAppData()

    suspend fun logout() = loginItineraryManager.logout()

    suspend fun deleteAccount() = authRepository.logout()

    fun getPoweredBy() = loginItineraryManager.getPoweredBy()
}
