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
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Account sign-in and adding an email with its code, through AuthApiClient, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountNetworkTest {
    companion object {
        private var server: Process? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val port = ServerSocket(0).use { it.localPort }
            val java = File(System.getProperty("java.home"), "bin/java").path
            val process = ProcessBuilder(java, "stubs/server/StubServer.java", "$port").redirectErrorStream(true).start()
            server = process
            val listening = CountDownLatch(1)
            Thread {
                process.inputStream.bufferedReader().forEachLine { if ("listening" in it) listening.countDown() }
            }.apply { isDaemon = true }.start()
            assertTrue("stub server did not start", listening.await(60, TimeUnit.SECONDS))
            System.setProperty("galsatia.api.host", "http://127.0.0.1:$port")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("galsatia.api.host")
            server?.destroy()
        }
    }

    private val google = LoginOption.Google("GOOGLE", "Google", "client-id")

    private fun signedInClient(): Pair<AuthApiClient, PreferencesStore> {
        val context = RuntimeEnvironment.getApplication()
        val preferencesStore = PreferencesStore(context.getSharedPreferences("account-test", 0))
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "account-test.preferences_pb") }
        val client = NetworkModule.createOkHttpClient(NetworkModule.providesInterceptors(context, preferencesStore, dataStore, LocaleProvider()))
        val retrofit = NetworkModule.retrofit(client, NetworkModule.createGson())
        return AuthApiClient(NetworkModule.loginApi(retrofit, client), retrofit) to preferencesStore
    }

    @Test
    fun signingInGivesTheAccountAndItsItineraries() {
        val (authApi, _) = signedInClient()
        val response = runBlocking { authApi.submitAuthRequest(AuthToken(idToken = "traveller@example.com"), google) }
        assertEquals("traveller@example.com", response.user.primaryEmail)
        assertTrue(response.key.isNotBlank())
        assertTrue(response.user.logins.all.orEmpty().any { it.operatorCode == "demo" && it.referenceCode == "TRIP123" })
    }

    @Test
    fun anAddedEmailIsVerifiedWithItsCode() {
        val (authApi, preferencesStore) = signedInClient()
        val session = runBlocking { authApi.submitAuthRequest(AuthToken(idToken = "traveller@example.com"), google) }
        preferencesStore.setApiKey(session.key)
        runBlocking {
            assertFalse(authApi.requestLoginEmail("added@example.com").alreadyAdded)
            val wrongCode = runCatching { authApi.verifyEmailCode("added@example.com", 11111111) }.exceptionOrNull()
            assertTrue(wrongCode is GalsatiaApiException)
            authApi.verifyEmailCode("added@example.com", 12345678)
            assertTrue("added@example.com" in authApi.fetchStatus().secondaryEmails)
        }
    }
}
