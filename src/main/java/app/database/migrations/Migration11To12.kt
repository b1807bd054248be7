/*
 * Upgrades version 11 to 12 by creating the auth_user and auth_itinerary tables without touching
 * existing data; IF NOT EXISTS keeps either table as it is if already present.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration11To12 : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
        // auth_itinerary is keyed by its own id, so several rows can share one itineraryId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_itinerary` (`id` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `destination` TEXT, `holidayType` TEXT, `date` TEXT, `authUserName` TEXT, `friendlyName` TEXT, `bookingName` TEXT, `bookingEmail` TEXT, `bookingStartDate` TEXT, `bookingEndDate` TEXT, `isDefault` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
