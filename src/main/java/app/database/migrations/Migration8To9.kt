/*
 * Upgrades the schema from version 8 to 9 by adding a non-null hideDayInfo flag to daily, with a
 * default for existing rows.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9 : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE `daily` ADD COLUMN `hideDayInfo` INTEGER NOT NULL DEFAULT false"
        )
    }
}
