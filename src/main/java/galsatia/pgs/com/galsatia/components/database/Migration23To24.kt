/*
 * Moves the schema from version 23 to 24 without any SQL of its own; migrate only passes the
 * database to StayDataCleanupCallback's onPostMigrate.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration23To24 : Migration(23, 24) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.StayDataCleanupCallback()

    override fun migrate(database: SupportSQLiteDatabase) {
        callback.onPostMigrate(database)
    }
}
