package auth

import app.auth.AuthRepository

/**
 * The signed-in user account, as the itinerary screens use it; [AuthRepository] does the work.
 */
class AuthManager(private val authRepository: AuthRepository) {

    fun isLoggedIn() = authRepository.isLoggedIn()

    /** Asks the server to send a verification code to [email]. */
    suspend fun refresh(email: String) = authRepository.requestEmailVerification(email)

    /** Verifies the code sent to [email] and returns the account's itineraries. */
    suspend fun getItineraries(email: String, code: Long) = authRepository.addEmail(email, code)

    suspend fun fetchStatus(email: String) = authRepository.deleteAccount(email)

    suspend fun checkState() = authRepository.logout()

    fun getAccount() = authRepository.syncUserDataAsync()
}
