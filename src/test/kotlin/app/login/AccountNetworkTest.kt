/*
 * Runs the sign-in and add-email flows over HTTP using the app's own OkHttp, interceptor and
 * Retrofit setup from NetworkModule. StubBackend is started once before the class and stopped
 * after it, so both tests share one server.
 */
package app.login

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.auth.AuthToken
import app.di.NetworkModule
import app.itinerary4.AuthApiClient
import app.itinerary5.LocaleProvider
import app.prefs.PreferencesStore
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.login.LoginOption
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Account sign-in and adding an email with its code, through AuthApiClient, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountNetworkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StubBackend.start()

        @JvmStatic
        @AfterClass
        fun stopServer() = StubBackend.stop()
    }

    private val google = LoginOption.Google("GOOGLE", "Google", "client-id")

    /**
     * Builds interceptors around this SharedPreferences-backed store and a DataStore file in
     * filesDir. It returns the store too, so a test can save the API key into the same object the
     * interceptors were given.
     */
    private fun signedInClient(): Pair<AuthApiClient, PreferencesStore> {
        val context = RuntimeEnvironment.getApplication()
        // Mode 0 is Context.MODE_PRIVATE.
        val preferencesStore = PreferencesStore(context.getSharedPreferences("account-test", 0))
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "account-test.preferences_pb") }
        val client = NetworkModule.createOkHttpClient(NetworkModule.providesInterceptors(context, preferencesStore, dataStore, LocaleProvider()))
        val retrofit = NetworkModule.retrofit(client, NetworkModule.createGson())
        return AuthApiClient(NetworkModule.loginApi(retrofit, client), retrofit) to preferencesStore
    }

    @Test
    fun signingInGivesTheAccountAndItsItineraries() {
        val (authApi, _) = signedInClient()
        // The email itself is sent as the idToken. The response must echo it as the primary
        // address, carry a non-blank key and list the demo TRIP123 login, with a null login list
        // treated as empty.
        val response = runBlocking { authApi.submitAuthRequest(AuthToken(idToken = "traveller@example.com"), google) }
        assertEquals("traveller@example.com", response.user.primaryEmail)
        assertTrue(response.key.isNotBlank())
        assertTrue(response.user.logins.all.orEmpty().any { it.operatorCode == "demo" && it.referenceCode == "TRIP123" })
    }

    @Test
    fun anAddedEmailIsVerifiedWithItsCode() {
        val (authApi, preferencesStore) = signedInClient()
        val session = runBlocking { authApi.submitAuthRequest(AuthToken(idToken = "traveller@example.com"), google) }
        // The key is saved before the add-email calls, which run after sign-in.
        preferencesStore.setApiKey(session.key)
        runBlocking {
            assertFalse(authApi.requestLoginEmail("added@example.com").alreadyAdded)
            // runCatching keeps the failure from ending the test so its type can be asserted. The
            // code 111111 is rejected, 123456 then succeeds, and afterwards the status lists the
            // address among the secondary emails.
            val wrongCode = runCatching { authApi.verifyEmailCode("added@example.com", 111111) }.exceptionOrNull()
            assertTrue(wrongCode is GalsatiaApiException)
            authApi.verifyEmailCode("added@example.com", 123456)
            assertTrue("added@example.com" in authApi.fetchStatus().secondaryEmails)
        }
    }
}
