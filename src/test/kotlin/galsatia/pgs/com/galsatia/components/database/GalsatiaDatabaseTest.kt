/*
 * Exercises the Room database that buildGalsatiaDatabase opens. The tests cover a fresh open at
 * schema version 25, a hand-made version 22 file upgraded through the migrations, feature
 * replacement scoped to one itinerary, and location sharing read back through the itinerary DAO's
 * flow. DAO calls go through offMain, while raw checks query the open helper's SQLite database
 * directly.
 */
package galsatia.pgs.com.galsatia.components.database

import android.database.sqlite.SQLiteDatabase
import app.db.DbFeature
import app.db.entity.Itinerary
import app.itinerary3.LocationSharing
import app.di.buildGalsatiaDatabase
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalsatiaDatabaseTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun deleteDatabase() {
        context.deleteDatabase("galsatia.db")
    }

    // Room refuses DAO calls on the main thread, which is the test's thread under Robolectric.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    /**
     * Reads the first column of the first row; a count(*) without GROUP BY returns exactly one
     * row, so moveToFirst has a row to land on.
     */
    private fun count(db: GalsatiaDatabase, sql: String): Int =
        db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun freshDatabaseOpensAtVersion25AndAnswersDaoQueries() {
        val db = buildGalsatiaDatabase(context)
        assertEquals(25, db.openHelper.readableDatabase.version)
        assertEquals(emptyList<DbFeature>(), offMain { db.featureDao().getFeatures(1) })
        assertEquals(0, count(db, "SELECT count(*) FROM itinerary"))
        db.close()
    }

    @Test
    fun version22DatabaseMigratesTo25AndKeepsItsRows() {
        // Version 22 differs from 25 only in the itinerary table, which has no refreshState column
        // yet (ItineraryMigration22To23 adds it); 23 to 24 changes no table; 24 to 25 adds the
        // location sharing columns.
        buildGalsatiaDatabase(context).apply { openHelper.writableDatabase }.close()
        val path = context.getDatabasePath("galsatia.db").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { old ->
            val columns = old.rawQuery("PRAGMA table_info(`itinerary`)", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(1) else null }
                    .filter { it != "refreshState" && !it.startsWith("locationSharing") }.joinToString(",") { "`$it`" }
            }
            // Copying the kept columns, dropping the original and renaming the copy leaves an
            // itinerary table shaped as at version 22, without the columns the later migrations
            // add.
            old.execSQL("CREATE TABLE `itinerary_22` AS SELECT $columns FROM `itinerary`")
            old.execSQL("DROP TABLE `itinerary`")
            old.execSQL("ALTER TABLE `itinerary_22` RENAME TO `itinerary`")
            // Only id, refNumber and type are bound and the rest are literal 0s, giving itinerary
            // 7 with reference TRIP123 for the migrations to carry over.
            old.execSQL(
                "INSERT INTO `itinerary` (`id`,`refNumber`,`type`,`isHideDays`,`isOperatorUserFeatureSbi`," +
                    "`isOperatorUserFeatureNotifications`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`," +
                    "`dailyActivitiesDays`,`isRequirePersonalDetails`,`downloadVideos`,`homeScreenPhotoDarkening`) " +
                    "VALUES (?,?,?,0,0,0,0,0,0,0,0,0,0)",
                arrayOf(7L, "TRIP123", "trip")
            )
            // Rows in stay_data and DbFeature tied to itinerary 7 check that the migrations keep
            // data outside the rebuilt table.
            old.execSQL("INSERT INTO `stay_data` (`itineraryId`,`name`) VALUES (?,?)", arrayOf(7L, "Ann"))
            old.execSQL("INSERT INTO `DbFeature` (`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) VALUES (?,?,?,?,?)",
                arrayOf(7L, 3L, "Pool", 1L, "Hotel"))
            // With the user version set to 22, the next Room open runs the migrations from 22 up
            // to 25.
            old.version = 22
        }

        val db = buildGalsatiaDatabase(context)
        assertEquals(25, db.openHelper.readableDatabase.version)
        // The version 22 row had no refreshState or locationSharingMode, so the none and NONE read
        // here are the values the migrations filled in.
        db.openHelper.readableDatabase.query("SELECT `refNumber`, `refreshState`, `locationSharingMode` FROM `itinerary` WHERE `id` = 7").use {
            it.moveToFirst()
            assertEquals("TRIP123", it.getString(0))
            assertEquals("none", it.getString(1))
            assertEquals("NONE", it.getString(2))
        }
        assertEquals(1, count(db, "SELECT count(*) FROM stay_data WHERE itineraryId = 7 AND name = 'Ann'"))
        assertEquals(listOf("Pool"), offMain { db.featureDao().getFeatures(7) }.map { it.name })
        db.close()
    }

    @Test
    fun replaceFeaturesSwapsOnlyThatItinerarysFeatures() {
        val db = buildGalsatiaDatabase(context)
        val dao = db.featureDao()
        offMain {
            dao.insert(DbFeature(itineraryId = 1, iconId = 1, name = "Old", isFeatured = false, groupName = "A"))
            dao.insert(DbFeature(itineraryId = 2, iconId = 1, name = "Other", isFeatured = false, groupName = "A"))
        }
        // The JSON carries no itinerary id, so the 1 asserted below must come from the argument to
        // replaceFeatures.
        val response = Gson().fromJson("""{"name":"Spa","groupName":"Wellness","iconId":4,"isFeatured":true}""", FeatureResponse::class.java)

        // blockingSubscribe waits for the replacement to finish before the reads below run.
        offMain { dao.replaceFeatures(1, listOf(response)).blockingSubscribe() }

        val features = offMain { dao.getFeatures(1) }
        assertEquals(listOf("Spa"), features.map { it.name })
        assertEquals(1L, features.single().itineraryId)
        assertEquals(true, features.single().isFeatured)
        assertEquals(listOf("Other"), offMain { dao.getFeatures(2) }.map { it.name })
        db.close()
    }

    @Test
    fun locationSharingIsStoredWithTheItineraryAndObserved() {
        val db = buildGalsatiaDatabase(context)
        // The raw insert leaves out the location sharing columns, so find returns their stored
        // defaults. The returnDate of 5000 reappears as the third field of LocationSharing below.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO `itinerary` (`id`,`refNumber`,`type`,`returnDate`,`isHideDays`,`isOperatorUserFeatureSbi`," +
                "`isOperatorUserFeatureNotifications`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`," +
                "`dailyActivitiesDays`,`isRequirePersonalDetails`,`downloadVideos`,`homeScreenPhotoDarkening`) " +
                "VALUES (?,?,?,?,0,0,0,0,0,0,0,0,0,0)",
            arrayOf(7L, "demo-TRIP123", "trip", 5000L)
        )
        val dao = db.itineraryDao()
        val stored = offMain { dao.find(7) }!!
        assertEquals(Itinerary.ButtonState.NONE, stored.locationSharingMode)

        offMain { dao.update(stored.copy(locationSharingMode = Itinerary.ButtonState.FOREGROUND, locationSharingInterval = 60000L)) }

        val sharing = runBlocking { dao.observeLocationSharing(7).first() }
        assertEquals(LocationSharing(Itinerary.ButtonState.FOREGROUND, 60000L, 5000L), sharing)
        assertEquals(true, sharing?.isEnabled)
        // The row was stored under reference demo-TRIP123 and is found by it; its passcode is the
        // reference without the demo- prefix.
        assertEquals("TRIP123", offMain { dao.findByRef("demo-TRIP123") }?.passcode)
        db.close()
    }
}
