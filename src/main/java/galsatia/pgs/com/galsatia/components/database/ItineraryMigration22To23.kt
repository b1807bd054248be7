/*
 * Upgrades the schema from version 22 to 23 by rebuilding the itinerary table with an added
 * refreshState column, which is NOT NULL with default 'none', then passes the database to the
 * callback's onPostMigrate. The steps must run in this order: create the replacement table, copy
 * all existing columns into it, drop the old table, rename the replacement to itinerary, and call
 * the callback.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ItineraryMigration22To23 : Migration(22, 23) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.EmptyCallbackTwo()

    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite fills in defaults for columns left out of an INSERT, so the default 'none' on
        // refreshState is what lets the copy below succeed despite NOT NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoAssetId` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photoAssetId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canFenvoVio` INTEGER, `defaultPoiCategories` TEXT DEFAULT false, `refreshState` TEXT NOT NULL DEFAULT 'none', PRIMARY KEY(`id`))")
        // Both lists pair up by position and omit refreshState, so if the old table holds three
        // rows, all three arrive with refreshState 'none'.
        database.execSQL("INSERT INTO `_new_itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canFenvoVio`,`defaultPoiCategories`) SELECT `id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canFenvoVio`,`defaultPoiCategories` FROM `itinerary`")

        // The old table is dropped only after its rows are copied; reversing these steps would
        // empty the itinerary data.
        database.execSQL("DROP TABLE `itinerary`")
        // The rename gives the rebuilt table the name the entity maps to, which completes the
        // swap.
        database.execSQL("ALTER TABLE `_new_itinerary` RENAME TO `itinerary`")

        // The callback runs after the swap, so it sees the final itinerary table.
        callback.onPostMigrate(database)
    }
}
