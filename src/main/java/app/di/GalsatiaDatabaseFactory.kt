/*
 * Builds the app's Room database over the file galsatia.db with twenty-three migrations
 * registered, named for each single step from 1-2 up to 23-24. Some steps are constants of
 * DatabaseMigrations and the rest are instances of migration classes, but Room treats both kinds
 * alike. Opening a database stored at an older version runs the matching steps in sequence up to
 * the version that GalsatiaDatabase declares.
 */
package app.di

import android.content.Context
import androidx.room.Room
import app.database.migrations.DatabaseMigrations
import app.database.migrations.Migration10To11
import app.database.migrations.Migration11To12
import app.database.migrations.Migration13To14
import app.database.migrations.Migration14To15
import app.database.migrations.Migration15To16
import app.database.migrations.Migration16To17
import app.database.migrations.Migration19To20
import app.database.migrations.Migration20To21
import app.database.migrations.Migration21To22
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import galsatia.pgs.com.galsatia.components.database.FlightMigration9To10
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.database.ItineraryMigration22To23
import galsatia.pgs.com.galsatia.components.database.Migration18To19
import galsatia.pgs.com.galsatia.components.database.Migration23To24

/**
 * Each call returns a new database object; Room opens the file and runs any needed migrations on
 * first access, not inside build().
 */
fun buildGalsatiaDatabase(context: Context): GalsatiaDatabase =
    Room.databaseBuilder(context, GalsatiaDatabase::class.java, "galsatia.db")
        .addMigrations(
            DatabaseMigrations.MIGRATION_1_2,
            DatabaseMigrations.MIGRATION_2_3,
            DatabaseMigrations.MIGRATION_3_4,
            DatabaseMigrations.MIGRATION_4_5,
            DatabaseMigrations.MIGRATION_5_6,
            DatabaseMigrations.MIGRATION_6_7,
            Migration7To8(),
            Migration8To9(),
            FlightMigration9To10(),
            Migration10To11(),
            Migration11To12(),
            DatabaseMigrations.MIGRATION_12_13,
            Migration13To14(),
            Migration14To15(),
            Migration15To16(),
            Migration16To17(),
            DatabaseMigrations.MIGRATION_17_18,
            Migration18To19(),
            Migration19To20(),
            Migration20To21(),
            Migration21To22(),
            ItineraryMigration22To23(),
            Migration23To24()
        )
        .build()
