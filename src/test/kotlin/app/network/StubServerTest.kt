/*
 * Runs the network layer built by NetworkModule against the HTTP server that StubBackend starts
 * once for the whole class and stops after its last test. Three tests share one Gson, OkHttpClient
 * and Retrofit built from the default interceptors. They wrap these in repositories and block on
 * the RxJava results, so each assertion sees a finished call. The unauthorized test instead builds
 * a client from providesInterceptors with a stored API key. It then checks, through a subscriber
 * on the default EventBus, that a 401 reply posts UnauthorizedEvent.
 */
package app.network

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.di.NetworkModule
import app.events.UnauthorizedEvent
import app.itinerary4.ApiUrlHelper
import app.itinerary4.ItineraryRemoteRepository
import app.itinerary4.ItineraryRepository
import app.itinerary5.LocaleProvider
import app.prefs.PreferencesStore
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the project's network layer against the stand-in server in stubs/server. */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StubBackend.start()

        @JvmStatic
        @AfterClass
        fun stopServer() = StubBackend.stop()
    }

    /**
     * retrofit below wraps this client, so every service made from it sends its requests through
     * the default interceptors.
     */
    private val gson = NetworkModule.createGson()
    private val client = NetworkModule.createOkHttpClient(NetworkModule.createDefaultInterceptors())
    private val retrofit = NetworkModule.retrofit(client, gson)

    class UnauthorizedEvents {
        val received = CopyOnWriteArrayList<Any>()

        @Subscribe
        fun onUnauthorized(event: UnauthorizedEvent) {
            received.add(event)
        }
    }

    @Test
    fun fetchesAnItineraryByReference() {
        val remote = ItineraryRemoteRepository(NetworkModule.tripApi(client, retrofit), ApiUrlHelper())
        // blockingFirst waits for the first Response the observable emits, so the assertions below
        // always run on a completed request.
        val response = remote.updateItineraryPhase("demo-TRIP123", GetItineraryPhase.Initial.stringValue).blockingFirst()
        assertEquals(200, response.code())
        val itinerary = response.body()!!
        assertEquals("demo", itinerary.operatorCode)
        assertEquals("TRIP123", itinerary.referenceCode)
        assertTrue(itinerary.flightAlerts.flatMap { it.flights }.any { it.departure.airportCode == "LHR" })
        // assertEquals on the two id lists checks order as well as content: the flight-alert
        // endpoint must list exactly the itinerary's flights, in the same order.
        val flights = remote.updateFlightAlert("demo-TRIP123", null).blockingGet().body()!!.flights
        assertEquals(itinerary.flightAlerts.flatMap { it.flights }.map { it.id }, flights.flatMap { it.flights }.map { it.id })
    }

    @Test
    fun setsAndCancelsDoNotDisturb() {
        val remote = ItineraryRemoteRepository(NetworkModule.tripApi(client, retrofit), ApiUrlHelper())
        // blockingAwait returns once each Completable completes and rethrows its error, so the
        // test passes only if both the set and the cancel requests succeed.
        remote.setDoNotDisturbTime("hotel-STAY1", DNDRequestBody("2030-01-01T20:00:00Z")).blockingAwait()
        remote.cancelDoNotDisturb("hotel-STAY1", DNDCancelRequestBody("2030-01-01T18:00:00Z")).blockingAwait()
    }

    @Test
    fun unknownReferenceIsAnApiException() {
        val repository = ItineraryRepository(NetworkModule.mapApi(retrofit, client), ApiUrlHelper())
        // runCatching around first() captures the error the stream ends with instead of failing
        // the test there; the cast then requires a GalsatiaApiException, whose status must be 404
        // for the unknown reference.
        val error = repository.getItinerarySize("demo-NOPE").blockingIterable().runCatching { first() }.exceptionOrNull()
        assertEquals(404, (error as GalsatiaApiException).status)
    }

    @Test
    fun unauthorizedResponsePostsTheEvent() {
        val context = RuntimeEnvironment.getApplication()
        // A stored API key makes the request go out with credentials that the server rejects with
        // 401.
        val preferencesStore = PreferencesStore(context.getSharedPreferences("test", 0)).apply { setApiKey("stale-token") }
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "test.preferences_pb") }
        val interceptors = NetworkModule.providesInterceptors(context, preferencesStore, dataStore, LocaleProvider())
        val authClient = NetworkModule.createOkHttpClient(interceptors)
        val events = UnauthorizedEvents()
        // Registered before the call and unregistered in finally, so a failed assertion never
        // leaves this subscriber on the shared default bus for later tests.
        EventBus.getDefault().register(events)
        try {
            val response = runBlocking { NetworkModule.loginApi(NetworkModule.retrofit(authClient, gson), authClient).getProfile() }
            assertEquals(401, response.code())
            // UnauthorizedEvent is used as a value, so the list must hold that single instance
            // exactly once; a second post would fail the comparison.
            assertEquals(listOf<Any>(UnauthorizedEvent), events.received)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
