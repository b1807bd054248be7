/*
 * Upgrades version 13 to 14 by adding two required columns to client and a nullable clientId to
 * itinerary.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration13To14 : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // A NOT NULL column added by ALTER needs a default, so existing client rows get backendId
        // 0.
        db.execSQL("ALTER TABLE `client` ADD COLUMN `backendId` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `client` ADD COLUMN `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false")
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `clientId` INTEGER DEFAULT NULL")
    }
}
