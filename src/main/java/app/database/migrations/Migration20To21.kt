/*
 * Upgrades the schema from version 20 to 21 by adding a nullable language text column to
 * itinerary.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration20To21 : Migration(20, 21) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE `itinerary` ADD COLUMN `language` TEXT DEFAULT NULL"
        )
    }
}
