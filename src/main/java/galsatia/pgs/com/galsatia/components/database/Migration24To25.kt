/*
 * Room migration from schema 24 to 25 that alters the itinerary table in place and keeps its rows.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the itinerary's location sharing mode and interval.
 */
class Migration24To25 : Migration(24, 25) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL needs the DEFAULT so that existing rows get 'NONE'. The interval column is
        // nullable, so old rows hold null.
        database.execSQL("ALTER TABLE `itinerary` ADD COLUMN `locationSharingMode` TEXT NOT NULL DEFAULT 'NONE'")
        database.execSQL("ALTER TABLE `itinerary` ADD COLUMN `locationSharingInterval` INTEGER")
    }
}
