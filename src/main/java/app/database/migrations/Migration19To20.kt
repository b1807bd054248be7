/*
 * Upgrades the schema from version 19 to 20 by adding a nullable assetId column to auth_itinerary,
 * NULL for existing rows.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration19To20 : Migration(19, 20) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE `auth_itinerary` ADD COLUMN `assetId` INTEGER DEFAULT NULL"
        )
    }
}
