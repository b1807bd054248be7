/*
 * Upgrades the Room schema from version 9 to 10 by adding a nullable dayNumber column to db_flight
 * and then rebuilding that table, after which the callback's onPostMigrate receives the database.
 * The order is fixed: add the column, create the replacement table, copy the rows, drop the old
 * table, rename the replacement, then call the callback.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class FlightMigration9To10 : Migration(9, 10) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.EmptyCallbackOne()

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `db_flight` ADD COLUMN `dayNumber` INTEGER DEFAULT NULL")
        // The replacement table declares the target schema: dayNumber and mapAssetId are nullable
        // and id is the primary key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
        // The column list and the SELECT list pair up by position, and both leave out dayNumber,
        // so each copied row gets NULL there.
        database.execSQL("INSERT INTO `_new_db_flight` (`id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId`) SELECT `id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId` FROM `db_flight`")

        // Dropping must come after the copy, or every flight row would be lost.
        database.execSQL("DROP TABLE `db_flight`")
        // Renaming last gives the rebuilt table the name db_flight again.
        database.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`")

        // The callback runs against the finished table.
        callback.onPostMigrate(database)
    }
}
