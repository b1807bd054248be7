/*
 * Upgrades the schema from version 15 to 16 by adding two nullable integer columns to the
 * directories table.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration15To16 : Migration(15, 16) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE `directories` ADD COLUMN `backgroundImageId` INTEGER DEFAULT NULL"
        )
        // Existing directory rows hold NULL in both new columns.
        db.execSQL(
            "ALTER TABLE `directories` ADD COLUMN `videoId` INTEGER DEFAULT NULL"
        )
    }
}
