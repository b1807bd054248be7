/*
 * Supplies database access: getGalsatiaDatabase builds a new Room database object through
 * buildGalsatiaDatabase on every call, while getDatabaseProvider returns whatever
 * DatabaseProvider.getOrCreateInstance yields for the context.
 */
package app.di

import android.content.Context
import app.database.migrations.DatabaseProvider
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

object DatabaseProviders {
    fun getGalsatiaDatabase(context: Context): GalsatiaDatabase =
        buildGalsatiaDatabase(context)

    fun getDatabaseProvider(context: Context): DatabaseProvider = DatabaseProvider.getOrCreateInstance(context)
}
