/*
 * Upgrades version 10 to 11 by adding a nullable photobookLink column to itinerary; existing rows
 * read NULL.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration10To11 : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `photobookLink` TEXT DEFAULT NULL")
    }

}
