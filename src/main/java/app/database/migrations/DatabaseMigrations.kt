/*
 * Holds Room Migration objects that each rewrite the SQLite schema from one version number to the
 * next, and Room chains them by their start and end versions. Each migrate body is a fixed
 * sequence of execSQL statements, and later steps rely on tables made by earlier ones: flight from
 * the 3→4 step is copied away in 4→5, user_data is rebuilt in 5→6 and emptied into stay_data in
 * 12→13, and asset and file_assets are folded into file_asset in 17→18. Within a migration, copies
 * and updates must run before the DROP statements that remove their source tables. The getter
 * functions hand out the same objects held in the properties.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migrations to be performed on the DB when app is updated.
 */
object DatabaseMigrations {
    /**
     * Migrate from (1) to (2).
     * Adds the itineraryId column to donotdisturbs.
     */
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        // Room calls this when a stored database is at version 1, before the 2→3 step. SQLite
        // requires a non-null default when ALTER TABLE adds a NOT NULL column, so every existing
        // row receives the default.
        override fun migrate(db: SupportSQLiteDatabase) {
            // The default is written as the text '-1', but the INTEGER column's affinity stores it
            // as the integer -1, so all rows saved before the upgrade read itineraryId -1.
            db.execSQL("ALTER TABLE donotdisturbs ADD COLUMN itineraryId INTEGER NOT NULL DEFAULT '-1'")
        }
    }

    /**
     * Migrate from (2) to (3).
     * Added DbNestedItinerary and DbFeature tables
     * Added name in operator_info table
     */
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // DbNestedItinerary has locationId alone as its primary key, so it holds at most one
            // row per location, whatever its itineraryId.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, PRIMARY KEY(`locationId`))")
            // DbFeature gets its own autoincrement id separate from backendId, so the same
            // backendId may appear in several rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)")
            // The new name column is nullable with no default, so operator_info rows that already
            // exist read NULL.
            db.execSQL("ALTER TABLE operator_info ADD COLUMN name TEXT")
        }
    }


    /**
     * Migrate from (3) to (4).
     * Creates the tables of the data models if they do not exist yet.
     */
    val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is kept as it is,
        // columns and rows included, and only absent tables are created. Room then checks the
        // result against its entity schema, so each column list must match the entities exactly.
        override fun migrate(db: SupportSQLiteDatabase) {
            // The composite key of backendDirectoryId and itineraryId lets the same backend
            // directory be stored once per itinerary.
            db.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `backgroundImage` TEXT, `video` TEXT, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`backendDirectoryId`, `itineraryId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `file_assets` (`fileAssetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `localPath` TEXT NOT NULL)")
            // This link table and button_to_file_asset below pair rows by id; the 17→18 step reads
            // them to fill single asset id columns and then drops them.
            db.execSQL("CREATE TABLE IF NOT EXISTS `directory_to_file_asset` (`directoryId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`directoryId`, `fileAssetId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `buttons` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `fileUrl` TEXT, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `type` TEXT)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `button_to_file_asset` (`buttonId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`buttonId`, `fileAssetId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `imageLastUpdate` INTEGER NOT NULL, `description` TEXT, `imageUrl` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
            // weather is keyed by locationId alone and keeps its data as one json text value, so
            // there is one row per location.
            db.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`locationId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `pdfUrl` TEXT, `webpageUrl` TEXT, `pdfUrlLastUpdate` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `lastUpdate` INTEGER NOT NULL, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `webpageUrl` TEXT, `lastUpdate` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `itineraryId` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`itineraryId`, `poiId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `fileUrl` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `lastUpdate` INTEGER NOT NULL, `longDescription` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))")
            // flight lives only until the next migration, which copies its rows into db_flight and
            // drops it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dailyId` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
            // journal is keyed by the text uuid while its integer id may be NULL, so a row can be
            // stored while its id is still NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `journal` (`id` INTEGER, `uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `photo` TEXT, `day` INTEGER NOT NULL, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)")
            // The type text of asset rows is what the 17→18 step matches on (ITINERARY_LOGO_IMAGE,
            // ITINERARY_BACKGROUND_IMAGE, POI_ICONS, POI_DOCS, POI_IMAGE) before the table is
            // dropped.
            db.execSQL("CREATE TABLE IF NOT EXISTS `asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `type` TEXT NOT NULL)")
            // Later migrations extend itinerary with ALTER TABLE: 5→6, 10→11, 13→14 and 17→18 all
            // add columns to it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photo` TEXT, `photoLastUpdate` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `clientName` TEXT, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, PRIMARY KEY(`id`))")
        }
    }

    /**
     * Migrate from (4) to (5).
     * Moves the flight data into the db_flight table
     */
    val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        // This step needs flight to exist, which the 3→4 step ensures; an empty flight just leaves
        // db_flight empty. The INSERT names every column on both sides, so it does not depend on
        // the physical column order of flight, and db_flight repeats the flight definition column
        // for column.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Create new table
            db.execSQL("CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dailyId` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
            // Copy data into the new table
            db.execSQL("INSERT INTO db_flight (id, lastUpdate, status, airlineCode, flightNumber, airlineName, mapLastUpdate, mapUrl, departureAirportCode, departureAirportName, departureCityName, departureScheduledTimestamp, departureEstimatedTimestamp, departureAirportTimeOffset, departureTerminal, departureGate, arrivalAirportCode, arrivalAirportName, arrivalCityName, arrivalScheduledTimestamp, arrivalEstimatedTimestamp, arrivalAirportTimeOffset, arrivalTerminal, arrivalGate, dailyId, itineraryId, mapAssetId) SELECT id, lastUpdate, status, airlineCode, flightNumber, airlineName, mapLastUpdate, mapUrl, departureAirportCode, departureAirportName, departureCityName, departureScheduledTimestamp, departureEstimatedTimestamp, departureAirportTimeOffset, departureTerminal, departureGate, arrivalAirportCode, arrivalAirportName, arrivalCityName, arrivalScheduledTimestamp, arrivalEstimatedTimestamp, arrivalAirportTimeOffset, arrivalTerminal, arrivalGate, dailyId, itineraryId, mapAssetId FROM flight")
            // Drop the old table
            db.execSQL("DROP TABLE flight")
        }
    }

    /**
     * Migrate from (5) to (6).
     * Adds language, allowPasscodeEntry and defaultReferenceCode to itinerary
     * and rebuilds the user_data table
     */
    val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {

            // These three columns are nullable with no default, so existing itineraries read NULL
            // for language, allowPasscodeEntry and defaultReferenceCode.
            db.execSQL("ALTER TABLE itinerary ADD COLUMN language TEXT")
            db.execSQL("ALTER TABLE itinerary ADD COLUMN allowPasscodeEntry INTEGER")
            db.execSQL("ALTER TABLE itinerary ADD COLUMN defaultReferenceCode TEXT")
            // The rebuild keeps only these six columns of user_data. Their order here must match
            // the SELECT below, because that INSERT names no target columns and matches by
            // position.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_data_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER)")
            db.execSQL("INSERT INTO user_data_backup SELECT id, itineraryId, name, email, startTimestamp, endTimestamp FROM user_data")
            // The old table is dropped only after the copy and before the rename, because the
            // rename to user_data cannot succeed while a table of that name still exists.
            db.execSQL("DROP TABLE user_data")
            db.execSQL("ALTER TABLE user_data_backup RENAME to user_data")
        }
    }

    /**
     * Migrate from (6) to (7).
     * Add waypoint table
     * Also add cross-reference table for tracks and places
     */
    val MIGRATION_6_7: Migration = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // waypoint requires trackId and position for every row, tying each point to a track.
            db.execSQL("CREATE TABLE IF NOT EXISTS `waypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL)")
            // The composite key lets each track and poi pair appear only once.
            db.execSQL("CREATE TABLE IF NOT EXISTS `track_poi` (`trackId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `poiId`))")
            db.execSQL("ALTER TABLE point_of_interest ADD COLUMN color TEXT")
            // A NOT NULL column added by ALTER needs a default, so every existing poi_itinerary
            // row gets type 'poi', while the color and position columns stay NULL in old rows.
            db.execSQL("ALTER TABLE poi_itinerary ADD COLUMN type TEXT NOT NULL DEFAULT 'poi'")
            db.execSQL("ALTER TABLE poi_itinerary ADD COLUMN position INTEGER")
        }
    }

    /**
     * Migrate from (12) to (13).
     * Add stay_data table and move the user_data rows into it
     */
    val MIGRATION_12_13: Migration = object : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // stay_data is keyed by itineraryId, so it holds one row per itinerary; the id column
            // of user_data is not carried over.
            db.execSQL("CREATE TABLE IF NOT EXISTS `stay_data` (`itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER, PRIMARY KEY(`itineraryId`))")
            // INSERT OR REPLACE resolves key clashes: if user_data has two rows for itinerary 5,
            // the one inserted second replaces the first and a single stay_data row remains.
            db.execSQL("INSERT OR REPLACE INTO stay_data SELECT itineraryId, name, email, startTimestamp, endTimestamp FROM user_data")
            // After the drop, the former user_data rows exist only in stay_data.
            db.execSQL("DROP TABLE user_data")
        }
    }

    /**
     * Migrate from (17) to (18).
     * Replace assetId columns with references to the file_asset table
     */
    val MIGRATION_17_18: Migration = object : Migration(17, 18) {
        // The order is fixed: itinerary columns are filled while asset still exists, file_asset is
        // filled from asset and then file_assets, directories and buttons get the new ids, and
        // only then are the five source tables dropped. Every POI_ICONS asset row is written with
        // id 0, so under INSERT OR REPLACE they end up as one file_asset row. Copied rows all get
        // a NULL fileName and shouldDownloadFreshFile 1.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Create new logoAssetId and photoAssetId columns in itinerary with nulls
            db.execSQL("ALTER TABLE itinerary ADD COLUMN logoAssetId INTEGER DEFAULT NULL")
            // Both new columns start NULL for every itinerary until the updates below fill them.
            db.execSQL("ALTER TABLE itinerary ADD COLUMN photoAssetId INTEGER DEFAULT NULL")

            // Populate the new columns
            db.execSQL("UPDATE itinerary SET logoAssetId = (SELECT asset.id FROM asset WHERE asset.itineraryId = itinerary.id AND asset.type = 'ITINERARY_LOGO_IMAGE')")
            // Each scalar subquery yields NULL when the itinerary has no asset of that type, and
            // SQLite takes the first matching row if there are several. These asset rows keep
            // their id when copied into file_asset, so the stored ids point at the copied rows.
            db.execSQL("UPDATE itinerary SET photoAssetId = (SELECT asset.id FROM asset WHERE asset.itineraryId = itinerary.id AND asset.type = 'ITINERARY_BACKGROUND_IMAGE')")

            // Create the new file asset table
            db.execSQL("CREATE TABLE IF NOT EXISTS `file_asset` (`id` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `shouldDownloadFreshFile` INTEGER NOT NULL, PRIMARY KEY(`id`))")

            // Move data from asset table to file_asset
            // map the asset type column value to mimetype
            db.execSQL("INSERT OR REPLACE INTO file_asset SELECT CASE WHEN (type == 'POI_ICONS') THEN 0 ELSE id END, CASE type WHEN 'POI_DOCS' THEN 'application/pdf' WHEN 'POI_IMAGE' THEN 'image/*' ELSE '' END, localPath, NULL, url, 1 FROM asset")

            // Move data from file_assets to file_asset
            // offset the ids by the highest id of the asset table
            db.execSQL("INSERT OR REPLACE INTO file_asset SELECT IFNULL((SELECT MAX(id) FROM asset), 0) + fileAssetId, '', localPath, NULL, url, 1 FROM file_assets")

            // Update the directory table assets
            db.execSQL("UPDATE directories SET backgroundImageId = NULLIF(IFNULL((SELECT MAX(id) FROM asset), 0) + (SELECT fa.fileAssetId FROM file_assets AS fa INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId WHERE dfa.directoryId = directories.backendDirectoryId AND fa.type = 'BACKGROUND_IMAGE'), NULL)")
            // This uses the same MAX(asset.id) offset as the file_assets copy, so the ids point at
            // those copied rows. A directory with no linked asset of the type gets NULL, because
            // NULL plus any number is NULL. When asset is empty the offset is 0.
            db.execSQL("UPDATE directories SET videoId = NULLIF(IFNULL((SELECT MAX(id) FROM asset), 0) + (SELECT fa.fileAssetId FROM file_assets AS fa INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId WHERE dfa.directoryId = directories.backendDirectoryId AND fa.type = 'VIDEO'), NULL)")

            // Button table
            // offset the file asset ids by the highest id of the asset table
            db.execSQL("CREATE TABLE IF NOT EXISTS `button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `fileUrl` TEXT, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `assetId` INTEGER)")
            // With MAX(asset.id) = 40 and a button linked to fileAssetId 3, assetId becomes 43,
            // the same id the file_assets copy gave that file. A button with no link gets NULL,
            // and with several links SQLite uses the first row the subquery returns. The type
            // column of buttons is not copied into button.
            db.execSQL("INSERT OR REPLACE INTO button SELECT buttonId, label, segue, iconPath, lastUpdate, fileUrl, webpageUrl, ownerId, IFNULL((SELECT MAX(id) FROM asset), 0) + (SELECT fileAssetId FROM button_to_file_asset WHERE buttonId = butt.buttonId) FROM buttons AS butt")

            // Drop the old tables
            db.execSQL("DROP TABLE buttons")
            // The drops come last because every copy and update above reads these tables.
            db.execSQL("DROP TABLE button_to_file_asset")
            db.execSQL("DROP TABLE directory_to_file_asset")
            // Once asset is gone its type strings are lost; only the mimeType mapped into
            // file_asset remains.
            db.execSQL("DROP TABLE asset")
            db.execSQL("DROP TABLE file_assets")
        }
    }

    /**
     * Each getter returns the property of this object, so repeated calls give the same Migration
     * instance.
     */
    fun getMigration17To18(): Migration {
        return MIGRATION_17_18
    }

    fun getMigration12To13(): Migration {
        return MIGRATION_12_13
    }

    fun getMigration1To2(): Migration {
        return MIGRATION_1_2
    }

    fun getMigration2To3(): Migration {
        return MIGRATION_2_3
    }

    fun getMigration3To4(): Migration {
        return MIGRATION_3_4
    }

    fun getMigration4To5(): Migration {
        return MIGRATION_4_5
    }

    fun getMigration5To6(): Migration {
        return MIGRATION_5_6
    }

    fun getMigration6To7(): Migration {
        return MIGRATION_6_7
    }
}
