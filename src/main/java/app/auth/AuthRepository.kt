package app.auth

import android.icu.util.TimeZone
import app.db.entity.DbAuthItinerary
import app.db.entity.Itinerary
import app.itinerary4.AuthApiClient
import logging.Logger
import stay.endDate
import stay.startDate
import stay.toStayData
import app.sync.LogoutManager
import app.util.toIsoString
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse
import galsatia.pgs.com.galsatia.components.network.model.EmailResponse
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginRequest
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest
import galsatia.pgs.com.galsatia.components.network.model.UserDataResponse
import galsatia.pgs.com.galsatia.components.repository.login.auth.NotAuthenticatedException
import galsatia.pgs.com.galsatia.features.login.LoginOption
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath

/** Provides access to authentication related backend services. */
class AuthRepository(
    private val authNetwork: AuthApiClient,
    private val authLocalData: ItinerarySyncRepository,
    private val appDataCleaner: LogoutManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaLogger: Logger,
    private val firebaseManager: FirebaseManager,
) {
    /** Contacts the backend to complete a request login to the traveler email account. */
    suspend fun requestEmailVerification(email: String): Result<EmailResponse> =
        withContext(ioDispatcher) {
            runCatching { authNetwork.requestLoginEmail(email) }
        }

    suspend fun loginWithCredentials(
        credentials: AuthToken,
        authProvider: LoginOption,
    ): List<DbAuthItinerary> = withContext(ioDispatcher) {
        try {
            val authResponse = authNetwork.submitAuthRequest(credentials, authProvider)
            // The login must be saved before syncing, because syncUserData throws
            // NotAuthenticatedException while no login is stored.
            authLocalData.saveLogin(authResponse.user.primaryEmail, authResponse.key)
            val itineraries = authLocalData.getCurrentProfile()
            // With no itineraries in the current profile, no local-logins request is sent.
            if (itineraries.isNotEmpty()) {
                authNetwork.listLocalLogins(buildLocalLoginsRequest(itineraries))
            }
            val syncedItineraries = syncUserData()
            firebaseManager.logEvent(
                FirebaseManager.Event.AUTH_SUCCESS,
                FirebaseManager.Param.AUTH_PROVIDER to authProvider.name,
                FirebaseManager.Param.ITINERARIES_COUNT to syncedItineraries.size.toString(),
            )
            syncedItineraries
        } catch (authError: Exception) {
            // Any failure, including one from syncing, refreshes the local itineraries before the
            // same exception reaches the caller.
            authLocalData.refreshItineraries()
            throw authError
        }
    }

    suspend fun logout(): Result<Unit> = withContext(ioDispatcher) {
        // If fetchAccount throws, local data is not cleared and the failure is returned.
        runCatching {
            authNetwork.fetchAccount()
            appDataCleaner.logout(false)
        }
    }

    fun isLoggedIn(): Boolean = authLocalData.isLoggedIn()

    suspend fun resyncUserData() = withContext(ioDispatcher) {
        syncUserData()
    }

    /**
     * Logs the traveler in locally into a specific itinerary.
     * On a successful login it will then sync all previously see itineraries.
     *
     * @param email The email for the login
     * @param password The password for the login
     */
    suspend fun addLocalLogin(email: String, password: String): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching<Unit> {
                // Syncing only runs after the local login succeeded; a failure in either becomes
                // Result.failure.
                authNetwork.loginLocal(email, password)
                syncUserData()
            }
        }

    suspend fun deleteAccount(email: String): Result<Unit> = withContext(ioDispatcher) {
        // Syncing still runs when this call fails, and both errors are reported.
        val failedDeletion = runCatching { authNetwork.resendEmail(email) }.exceptionOrNull()
        failedDeletion?.let { galsatiaLogger.report(it) }

        runCatching { syncUserData() }.onFailure {
            galsatiaLogger.report(it)
            // A failure from the first call is returned in preference to the sync failure.
            return@withContext Result.failure(failedDeletion ?: it)
        }

        // This succeeds only when both steps succeeded.
        failedDeletion?.let { Result.failure(it) } ?: Result.success(Unit)
    }

    /**
     * Stores the auth itinerary data for the given itinerary, or, when none is given, its time zone.
     *
     * @param itineraryId Itinerary id
     * @param dbAuthItinerary Auth itinerary data to store, if any
     * @param zone Time zone to store when no auth itinerary data is given
     */
    fun updateTimeZone(
        itineraryId: Long,
        dbAuthItinerary: DbAuthItinerary?,
        zone: TimeZone?,
    ) {
        // This runs in a new scope, so the call returns before the write and its errors never
        // reach the caller.
        CoroutineScope(ioDispatcher).launch {
            // Auth itinerary data wins over the zone; when both are null nothing is stored.
            when {
                dbAuthItinerary != null ->
                    authLocalData.buildTimelineEntry(itineraryId, dbAuthItinerary)
                zone != null ->
                    authLocalData.adjustTimeZoneOffsets(itineraryId, zone)
            }
        }
    }

    /**
     * Unlike the Result-returning calls, errors here propagate, and the event is logged only after
     * verification succeeds.
     */
    suspend fun addEmail(emailToAdd: String, codeToVerify: Long) = withContext(ioDispatcher) {
        authNetwork.verifyEmailCode(emailToAdd, codeToVerify)
        firebaseManager.logEvent(FirebaseManager.Event.AUTH_ADD_EMAIL)
        syncUserData()
    }

    fun observeSession(): Flow<AuthData> =
        authLocalData.observeItineraries().flowOn(ioDispatcher)

    /** Given a set of itineraries provide a request to add a login for each itinerary. */
    private suspend fun buildLocalLoginsRequest(itineraries: List<Itinerary>): LocalLoginsRequest {
        val localLogins: List<LocalLoginRequest> = itineraries.map { itinerary ->
            val arrivalDate: String? =
                authLocalData.updateItineraryRecord(itinerary.id, itinerary.clientName)
            // This is null when the itinerary has no timeline entry. Stay dates are converted in
            // the itinerary's own time zone.
            val authData: UserDataResponse? = authLocalData
                .findTimelineEntry(itinerary.id)
                ?.toStayData()
                ?.let { stay ->
                    UserDataResponse(
                        stay.startDate(TimeMath.timeZoneId(itinerary))?.toIsoString(),
                        stay.endDate(TimeMath.timeZoneId(itinerary))?.toIsoString(),
                        stay.name,
                        stay.email,
                    )
                }
            LocalLoginRequest(
                itinerary.authUserEmail,
                itinerary.authUserName,
                arrivalDate,
                authData
            )
        }
        return LocalLoginsRequest(localLogins)
    }

    /**
     * There is no dispatcher switch here, so this runs on the caller's context.
     */
    suspend fun updatePassword(token: String, password: String) {
        authNetwork.signInWithToken(token, password)
    }

    /** Will attempt to fire a login request for the existing auth token. */
    private suspend fun syncUserData(forceUpdate: Boolean = false): List<DbAuthItinerary> {
        // Callers rely on this exception to tell a missing login apart from network errors.
        if (!authLocalData.isLoggedIn()) throw NotAuthenticatedException()
        val userData: AuthUserResponse = authNetwork.fetchStatus()
        return authLocalData.handleUserLogin(userData, forceUpdate)
    }

    /** Similar to [syncUserData] but ignores unauthenticated requests. */
    suspend fun syncUserDataSafely(forceUpdate: Boolean) {
        // Only NotAuthenticatedException is swallowed; every other error still propagates.
        try {
            syncUserData(forceUpdate)
        } catch (e: NotAuthenticatedException) {
            // Ignore any auth failures to sync
        }
    }

    /** Async monad to sync the itineraries associated with the user status. */
    fun syncUserDataAsync(): Single<Unit> =
        rxSingle(ioDispatcher) { syncUserDataSafely(false) }

}
