/*
 * Runs NotificationSync over a Room database from buildGalsatiaDatabase. Saving the demo
 * itinerary's notifications must store one row at delivery time 1799452800 for itinerary 101, and
 * replacing them must leave one row, not two. The galsatia.db file is deleted before and after
 * each test, so every run starts empty. DAO work goes through offMain on a separate thread, and
 * counts are read with raw SQL through the open helper.
 */
package app.sync

import android.app.AlarmManager
import android.app.NotificationManager
import app.di.buildGalsatiaDatabase
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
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
import notifications.NotificationsHelper

@RunWith(RobolectricTestRunner::class)
class NotificationSyncTest {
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

    /**
     * Reads the first column of the first row, which suits count(*) queries because they always
     * return exactly one row.
     */
    private fun count(db: GalsatiaDatabase, sql: String): Int =
        db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun aFutureTimedNotificationIsStoredAndReplacedOnRefresh() {
        val db = buildGalsatiaDatabase(context)
        val itinerary = response.build(response.id, null, null)
        val sync = NotificationSync(db, NotificationsHelper(context, context.getSystemService(AlarmManager::class.java), context.getSystemService(NotificationManager::class.java), db))
        offMain { sync.saveNotificationsAsync(response.notifications, itinerary).blockingGet() }
        assertEquals(1, count(db, "SELECT count(*) FROM notification WHERE itinerary = 101 AND deliveryAt = 1799452800"))

        // Replacing the same list after saving it must not add a duplicate: the count for
        // itinerary 101 stays at 1.
        offMain { sync.replaceNotificationsAsync(response.notifications, itinerary).blockingGet() }
        assertEquals(1, count(db, "SELECT count(*) FROM notification WHERE itinerary = 101"))
        db.close()
    }
}
