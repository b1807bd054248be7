/*
 * Upgrades the schema from version 16 to 17 by adding two columns to itinerary and creating the
 * auth_email table if it is absent.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration16To17 : Migration(16, 17) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The DEFAULT lets existing itinerary rows take 0, so the NOT NULL column can be added to
        // a populated table.
        db.execSQL(
            "ALTER TABLE `itinerary` ADD COLUMN `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0"
        )
        db.execSQL(
            "ALTER TABLE `itinerary` ADD COLUMN `canFenvoVio` INTEGER DEFAULT NULL"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `auth_email` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`email` TEXT NOT NULL" +
            ")"
        )
    }
}
