/*
 * Checks the version 7 to 8 migration against a hand-built version 7 schema. open creates a
 * database whose onCreate runs the supplied SQL, Migration7To8 is then applied directly, and
 * queries read the migrated tables.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    /**
     * A null name makes the helper open an in-memory database, so each call starts empty and
     * onCreate always runs. onUpgrade can stay a no-op because no older file exists.
     */
    private fun open(version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        // Reading writableDatabase is what triggers creation, and with it the create callback.
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun migration7To8KeepsRowsAndStartsExistingAssetsAtZero() {
        val db = open(7) {
            it.execSQL("CREATE TABLE `journal` (`id` INTEGER PRIMARY KEY, `note` TEXT)")
            it.execSQL("CREATE TABLE `asset` (`id` INTEGER PRIMARY KEY, `url` TEXT)")
            it.execSQL("INSERT INTO `journal` (`id`, `note`) VALUES (1, 'day one')")
            it.execSQL("INSERT INTO `asset` (`id`, `url`) VALUES (5, 'http://localhost/a.jpg')")
        }

        // Called directly on the raw database, so only the statements inside migrate run.
        Migration7To8().migrate(db)

        db.query("SELECT `note`, `position` FROM `journal`").use {
            it.moveToFirst()
            assertEquals("day one", it.getString(0))
            // The journal row that existed before the migration keeps its note and gets NULL in
            // the new position column.
            assertEquals(true, it.isNull(1))
        }
        db.query("SELECT `shouldDownloadFreshFile` FROM `asset` WHERE `id` = 5").use {
            it.moveToFirst()
            // An asset that existed before the migration starts with shouldDownloadFreshFile at 0.
            assertEquals(0, it.getInt(0))
        }
        // The count fails with an error if the migration did not create map_overlay, and the table
        // must start empty.
        db.query("SELECT count(*) FROM `map_overlay`").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }
}
