/*
 * Checks the mapping from an ItineraryResponse, read with plain Gson from the demo-TRIP123 file,
 * to an Itinerary row. build fills a new row from the response, while updatedWith refreshes a
 * stored row and keeps its local fields.
 */
package app.sync

import app.db.entity.Itinerary
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

class ItineraryMappersTest {

    /**
     * The path is relative to the working directory, so the test must run from the folder that
     * holds stubs/server.
     */
    private val response: ItineraryResponse = Gson().fromJson(
        File("stubs/server/data/itineraries/demo-TRIP123.json").readText(),
        ItineraryResponse::class.java
    )

    @Test
    fun aNewRowTakesTheResponseFields() {
        val itinerary = response.build(response.id, null, null)
        assertEquals(101L, itinerary.id)
        assertEquals("demo-TRIP123", itinerary.refNumber)
        assertEquals(Itinerary.Type.TRIP, itinerary.type)
        assertEquals(1001L, itinerary.logoAssetId)
        assertEquals(1002L, itinerary.photoAssetId)
        assertEquals(1799539200L, itinerary.departureDate)
        assertEquals(1799884800L, itinerary.returnDate)
        assertEquals("Europe/Lisbon", itinerary.timeZone)
        assertEquals("C", itinerary.temperatureScale)
        assertNull(itinerary.clientId)
    }

    @Test
    fun anUpdateKeepsTheStoredLocalFields() {
        // copy sets clientId, clientName and loginTime on the stored row only; updatedWith must
        // carry them over, along with the 7L passed to build as currentNestingConfiguration, while
        // destination comes from the response.
        val stored = response.build(response.id, 7L, null).copy(clientId = 5L, clientName = "Alex Doe", loginTime = 42L)
        val updated = stored.updatedWith(response, response.id, null, null)
        assertEquals(5L, updated.clientId)
        assertEquals("Alex Doe", updated.clientName)
        assertEquals(42L, updated.loginTime)
        assertEquals(7L, updated.currentNestingConfiguration)
        assertEquals("Lisbon and Porto", updated.destination)
    }
}
