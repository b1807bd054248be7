/*
 * Upgrades the on-device SQLite schema from version 18 to 19 as a Room Migration. It first adds a
 * nullable logo column to `inspiration` and a NOT NULL refresh flag to `itinerary`. It then
 * rebuilds sixteen tables with the same four steps: create a `_new_` table with the target
 * columns, copy the named columns across, drop the old table, and rename the new one into its
 * place. Because every key column is copied explicitly, rows keep their ids, and any column
 * elsewhere that stores those ids still matches. Finally it passes the database to the held
 * AutoMigrationSpec's onPostMigrate.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this when it opens a database stored at version 18 and the app declares version 19 or
 * higher. The two constructor arguments are the start and end versions.
 */
class Migration18To19 : Migration(18, 19)
{
    /**
     * A plain Migration never calls an AutoMigrationSpec on its own; this field exists so that
     * migrate can call its onPostMigrate explicitly at the end.
     */
    val callback: AutoMigrationSpec = GalsatiaDatabase.NoOpCallback()

    /**
     * Expects the exact version-18 schema. Each ADD COLUMN fails if the column already exists, and
     * each copy fails if the old table lacks a listed column; execSQL throws in either case.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable with DEFAULT NULL, so existing rows need no value and the ALTER
        // succeeds on a non-empty table.
        db.execSQL("ALTER TABLE `inspiration` ADD COLUMN `logoAssetId` INTEGER DEFAULT NULL");
        // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given; DEFAULT
        // false gives every existing itinerary that value.
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `shouldRefresh` INTEGER NOT NULL DEFAULT false");

        // Each table is rebuilt with its new schema and its rows are copied over
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_directories` (`backendDirectoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `backgroundImageId` INTEGER, `videoId` INTEGER, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL)");
        // Columns are named on both sides, so the copy matches them by name, not position, and any
        // old column missing from the list is discarded. If an old row holds NULL in a column the
        // new table declares NOT NULL, SQLite rejects the insert with a constraint error and the
        // migration stops.
        db.execSQL("INSERT INTO `_new_directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) SELECT `backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType` FROM `directories`");
        // The old table has to be dropped before the rename, because the rename needs the original
        // name to be free. Dropping the table also removes any indexes and triggers that were
        // defined on it.
        db.execSQL("DROP TABLE `directories`");
        db.execSQL("ALTER TABLE `_new_directories` RENAME TO `directories`");

        // Ids are copied explicitly. With AUTOINCREMENT, SQLite records the highest copied id, so
        // later inserts continue above it instead of reusing an id from a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_overlay_row` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL)");
        db.execSQL("INSERT INTO `_new_overlay_row` (`id`,`title`,`position`,`inspirationId`) SELECT `id`,`title`,`position`,`inspirationId` FROM `overlay_row`");
        db.execSQL("DROP TABLE `overlay_row`");
        db.execSQL("ALTER TABLE `_new_overlay_row` RENAME TO `overlay_row`");

        // None of the rebuilt tables declares a foreign-key clause, so rebuilding overlay_row
        // before overlay_image, or any other order of these blocks, does not change what gets
        // copied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_overlay_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `description` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER)");
        db.execSQL("INSERT INTO `_new_overlay_image` (`id`,`position`,`description`,`overlayRowId`,`assetId`) SELECT `id`,`position`,`description`,`overlayRowId`,`assetId` FROM `overlay_image`");
        db.execSQL("DROP TABLE `overlay_image`");
        db.execSQL("ALTER TABLE `_new_overlay_image` RENAME TO `overlay_image`");

        // Boolean-style columns such as showInMaps and availableOffline are INTEGER NOT NULL,
        // holding 0 or 1 as Room writes Kotlin Booleans.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `webpageUrl` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER)");
        db.execSQL("INSERT INTO `_new_location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId`) SELECT `id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId` FROM `location`");
        db.execSQL("DROP TABLE `location`");
        db.execSQL("ALTER TABLE `_new_location` RENAME TO `location`");

        // hideDayInfo keeps DEFAULT false in the new definition, so later inserts that omit it
        // still get a value. The copy below, however, passes each old row's own value, which must
        // not be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `hideDayInfo` INTEGER NOT NULL DEFAULT false, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER)");
        db.execSQL("INSERT INTO `_new_daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId`) SELECT `id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId` FROM `daily`");
        db.execSQL("DROP TABLE `daily`");
        db.execSQL("ALTER TABLE `_new_daily` RENAME TO `daily`");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_daily_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT)");
        db.execSQL("INSERT INTO `_new_daily_document` (`id`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl`) SELECT `id`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl` FROM `daily_document`");
        db.execSQL("DROP TABLE `daily_document`");
        db.execSQL("ALTER TABLE `_new_daily_document` RENAME TO `daily_document`");

        // Here position is nullable, unlike in directories, location or daily, so old documents
        // without a position copy across unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `webpageUrl` TEXT, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER)");
        db.execSQL("INSERT INTO `_new_document` (`id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId`) SELECT `id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId` FROM `document`");
        db.execSQL("DROP TABLE `document`");
        db.execSQL("ALTER TABLE `_new_document` RENAME TO `document`");

        // The id is declared INTEGER NOT NULL with a table-level PRIMARY KEY and no AUTOINCREMENT,
        // so SQLite keeps no sequence entry for this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_db_flight` (`id` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))");
        // Scheduled and estimated timestamps and airport time offsets are copied unchanged. Every
        // departure and arrival column except dayNumber and mapAssetId is NOT NULL, so an old
        // flight with any of those columns NULL stops the migration.
        db.execSQL("INSERT INTO `_new_db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId`) SELECT `id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId` FROM `db_flight`");
        db.execSQL("DROP TABLE `db_flight`");
        db.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`");

        // Rows are keyed by the text uuid rather than an integer, so copied journal entries keep
        // the same identity. syncAction and lastUpdated must be present on every old row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_journal` (`uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))");
        db.execSQL("INSERT INTO `_new_journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId`) SELECT `uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId` FROM `journal`");
        db.execSQL("DROP TABLE `journal`");
        db.execSQL("ALTER TABLE `_new_journal` RENAME TO `journal`");

        // Only id, latitude and longitude are required; every descriptive column, including color
        // and assetId, may be NULL in the copied rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `longDescription` TEXT, `assetId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("INSERT INTO `_new_point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color`) SELECT `id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color` FROM `point_of_interest`");
        db.execSQL("DROP TABLE `point_of_interest`");
        db.execSQL("ALTER TABLE `_new_point_of_interest` RENAME TO `point_of_interest`");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `logoAssetId` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))");
        // logoAssetId is missing from both column lists, so each copied row takes the column's
        // NULL. That matches what the ALTER above had already given every row, so no logo value is
        // lost.
        db.execSQL("INSERT INTO `_new_inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`updateTime`,`firebaseToken`,`loginId`) SELECT `id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`updateTime`,`firebaseToken`,`loginId` FROM `inspiration`");
        db.execSQL("DROP TABLE `inspiration`");
        db.execSQL("ALTER TABLE `_new_inspiration` RENAME TO `inspiration`");

        // The uuid is a BLOB primary key, so rows are identified by raw bytes, which the copy
        // carries over byte for byte. Each of the four corners is stored as its own latitude and
        // longitude pair, and all of them are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, `bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, `bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("INSERT INTO `_new_map_overlay` (`uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) SELECT `uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude` FROM `map_overlay`");
        db.execSQL("DROP TABLE `map_overlay`");
        db.execSQL("ALTER TABLE `_new_map_overlay` RENAME TO `map_overlay`");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoAssetId` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photoAssetId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canFenvoVio` INTEGER, `shouldRefresh` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))");
        // shouldRefresh is the only new column left out of both lists, so every migrated itinerary
        // takes its default false. homeScreenPhotoDarkening, by contrast, is copied from the old
        // row and falls back to 0 only for later inserts that omit it.
        db.execSQL("INSERT INTO `_new_itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canFenvoVio`) SELECT `id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canFenvoVio` FROM `itinerary`");
        db.execSQL("DROP TABLE `itinerary`");
        db.execSQL("ALTER TABLE `_new_itinerary` RENAME TO `itinerary`");

        // buttonId is the AUTOINCREMENT key and is copied explicitly like the other ids; ownerId
        // must be set on every old row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `assetId` INTEGER)");
        db.execSQL("INSERT INTO `_new_button` (`buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId`) SELECT `buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId` FROM `button`");
        db.execSQL("DROP TABLE `button`");
        db.execSQL("ALTER TABLE `_new_button` RENAME TO `button`");

        // Only the id may be generated. itineraryId, iconId, name, isFeatured and groupName are
        // all NOT NULL and come from the old rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)");
        db.execSQL("INSERT INTO `_new_DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) SELECT `id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName` FROM `DbFeature`");
        db.execSQL("DROP TABLE `DbFeature`");
        db.execSQL("ALTER TABLE `_new_DbFeature` RENAME TO `DbFeature`");

        // Every column after isShowed is nullable, so notifications without a location, day range,
        // timing or flight copy across. content, type, notifiedAt, isRead and isShowed must be
        // set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)");
        db.execSQL("INSERT INTO `_new_notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) SELECT `id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId` FROM `notification`");
        db.execSQL("DROP TABLE `notification`");
        db.execSQL("ALTER TABLE `_new_notification` RENAME TO `notification`");

        // Called last, after every table has its final name. NoOpCallback overrides nothing, so
        // this runs AutoMigrationSpec's default onPostMigrate, which executes no SQL.
        callback.onPostMigrate(db)
    }
}
