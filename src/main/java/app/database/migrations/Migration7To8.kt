/*
 * Upgrades the schema from version 7 to 8 by adding a nullable position column to journal and a
 * non-null flag column to asset. It also creates the map_overlay table.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration7To8 : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE `journal` ADD COLUMN `position` INTEGER DEFAULT NULL"
        )
        // The DEFAULT gives existing asset rows a value, so the NOT NULL column can be added to a
        // populated table.
        db.execSQL(
            "ALTER TABLE `asset` ADD COLUMN `shouldDownloadFreshFile` INTEGER NOT NULL DEFAULT false"
        )
        // IF NOT EXISTS makes this a no-op when the table is already present. Rows are keyed by
        // the uuid blob, and each of the four overlay corners is stored as a latitude/longitude
        // pair.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `map_overlay` (" +
                "`uuid` BLOB NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, " +
                "`fileId` INTEGER NOT NULL, " +
                "`fileTimestampInSeconds` INTEGER NOT NULL, " +
                "`assetId` INTEGER NOT NULL, " +
                "`topLeftlatitude` REAL NOT NULL, " +
                "`topLeftlongitude` REAL NOT NULL, " +
                "`topRightlatitude` REAL NOT NULL, " +
                "`topRightlongitude` REAL NOT NULL, " +
                "`bottomRightlatitude` REAL NOT NULL, " +
                "`bottomRightlongitude` REAL NOT NULL, " +
                "`bottomLeftlatitude` REAL NOT NULL, " +
                "`bottomLeftlongitude` REAL NOT NULL, " +
                "PRIMARY KEY(`uuid`)" +
            ")"
        )
    }
}
