/*
 * Upgrades version 14 to 15 by adding a nullable isCurrentForAuthenticatedUser column to client,
 * NULL in existing rows.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration14To15 : Migration(14, 15) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `client` ADD COLUMN `isCurrentForAuthenticatedUser` INTEGER DEFAULT NULL")
    }
}
