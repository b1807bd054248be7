/*
 * Syncs the demo itinerary's points of interest and routes into Room through PoiObservables. It
 * checks the join rows and one track's waypoints, then syncs again and finally removes everything
 * with ItineraryCleaner. PoiObservables gets an AssetsUtils built from a bare OkHttpClient and the
 * storage helpers. The galsatia.db file is deleted around each test, and Room calls run off the
 * main thread.
 */
package app.sync

import app.di.buildGalsatiaDatabase
import app.storage.AppDirectories
import app.storage.DownloadedAssetStore
import app.storage.InternalFileUtils
import app.web.WebUtils
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import logging.Logger
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PoiObservablesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private val response: ItineraryResponse = Gson().fromJson(
        File("stubs/server/data/itineraries/demo-TRIP123.json").readText(),
        ItineraryResponse::class.java
    )

    @Before
    @After
    fun deleteDatabase() {
        context.deleteDatabase("galsatia.db")
    }

    // Room refuses DAO calls on the main thread, which is the test's thread under Robolectric.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    private fun count(db: GalsatiaDatabase, sql: String): Int =
        db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    /**
     * A new instance per database; the same instance is later passed to ItineraryCleaner together
     * with db.
     */
    private fun poiObservables(db: GalsatiaDatabase) = PoiObservables(
        db,
        AssetsUtils(context, db, OkHttpClient(), Logger,
            DownloadedAssetStore(InternalFileUtils(AppDirectories(context)), Logger), WebUtils())
    )

    @Test
    fun poisAndRoutesAreLinkedToTheItineraryWithTheirWaypoints() {
        val db = buildGalsatiaDatabase(context)
        val pois = poiObservables(db)
        offMain { pois.syncItinerary(response.id, response).blockingFirst() }
        assertEquals(3, count(db, "SELECT count(*) FROM poi_itinerary WHERE itineraryId = 101"))
        // POI 3101 must sit at position 0 in the itinerary's order, and the same id is the trackId
        // of three waypoint rows.
        assertEquals(1, count(db, "SELECT count(*) FROM poi_itinerary WHERE poiId = 3101 AND position = 0"))
        assertEquals(3, count(db, "SELECT count(*) FROM waypoint WHERE trackId = 3101"))

        // A second sync updates the stored rows in place.
        offMain { pois.buildItineraryObservable(response.id, response).blockingFirst() }
        assertEquals(3, count(db, "SELECT count(*) FROM poi_itinerary WHERE itineraryId = 101"))
        assertEquals(3, count(db, "SELECT count(*) FROM waypoint WHERE trackId = 3101"))

        offMain { ItineraryCleaner(db, pois).deleteItineraryData(response.id) }
        // Both the join table and point_of_interest end empty, so deleteItineraryData removes the
        // POIs themselves, not only their links to itinerary 101.
        assertEquals(0, count(db, "SELECT count(*) FROM poi_itinerary"))
        assertEquals(0, count(db, "SELECT count(*) FROM point_of_interest"))
        db.close()
    }
}
