/*
 * Calls the operator lookup, nearby-stay search and stay form endpoints through
 * ItineraryRepository, blocking on each Rx result. The client uses only the default interceptors,
 * without a preference store or DataStore, and the server is started and stopped once around the
 * class.
 */
package app.login

import app.di.NetworkModule
import app.itinerary4.ApiUrlHelper
import app.itinerary4.ItineraryRepository
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.login.hasDefaultPasscode
import galsatia.pgs.com.galsatia.features.login.toOperatorData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

/** The login screen's operator-code and nearby-stay calls against the stand-in server in stubs/server. */
@RunWith(RobolectricTestRunner::class)
class LoginNetworkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StubBackend.start()

        @JvmStatic
        @AfterClass
        fun stopServer() = StubBackend.stop()
    }

    /**
     * JUnit creates a new instance per test, so each test builds its own client, Retrofit and
     * repository.
     */
    private val client = NetworkModule.createOkHttpClient(NetworkModule.createDefaultInterceptors())
    private val retrofit = NetworkModule.retrofit(client, NetworkModule.createGson())
    private val repository = ItineraryRepository(NetworkModule.mapApi(retrofit, client), ApiUrlHelper())

    @Test
    fun aKnownOperatorCodeAsksForTheBookingReference() {
        val response = repository.getOperatorType("demo").blockingGet()
        val operatorData = response.toOperatorData("demo")
        assertEquals("demo", operatorData.code)
        // demo resolves to a tour-only operator with no passcode and no default passcode flag.
        assertEquals(HotelType.TOUR_ONLY, operatorData.type)
        assertNull(operatorData.passcode)
        assertFalse(response.hasDefaultPasscode)
    }

    @Test
    fun aWrongOperatorCodeIsANotFoundApiError() {
        // blockingGet rethrows the Rx error and runCatching captures it. The cast then checks the
        // exception type before the status is read.
        val error = repository.getOperatorType("nope").runCatching { blockingGet() }.exceptionOrNull()
        assertEquals(404, (error as GalsatiaApiException).status)
    }

    @Test
    fun nearbyStaysAreFoundFromTheDeviceLocation() {
        val stays = repository.getNearestStays(38.71, -9.14).blockingGet()
        // The exact pair list shows that a single stay is found near these coordinates.
        assertEquals(listOf("hotel" to "STAY1"), stays.map { it.operatorCode to it.referenceCode })
    }

    @Test
    fun noStayIsFoundFarFromAnyHotel() {
        // At 0, 0 the result is an empty list rather than an error.
        assertTrue(repository.getNearestStays(0.0, 0.0).blockingGet().isEmpty())
    }

    @Test
    fun aStayFormPostsTheGuestDetails() {
        val form = FormRequest("Alex Doe", "traveller@example.com", "2026-12-20T14:00:00Z", "2026-12-28T11:00:00Z", "hotel")
        // A complete form yields no value, so blockingGet gives null. A blank guest name with null
        // dates, below, yields one.
        assertNull(repository.downloadConfirmation("hotel-1234", form).blockingGet())
    }

    @Test
    fun aStayFormWithoutAGuestNameIsRejected() {
        val form = FormRequest("", "traveller@example.com", null, null, "hotel")
        assertNotNull(repository.downloadConfirmation("hotel-1234", form).blockingGet())
    }
}
