/*
 * Holds one process-wide provider built on the application context and, through it, one lazily
 * opened ORMLite helper for the database. Callers go through getOrCreateInstance, then getHelper,
 * and both log whether they ran on the main thread.
 */
package app.database.migrations

import android.content.Context
import com.j256.ormlite.android.apptools.OpenHelperManager
import logging.Logger
import threading.ThreadUtils
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper

class DatabaseProvider private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: DatabaseProvider? = null

        fun getInstance() = instance

        @Synchronized
        fun getOrCreateInstance(context: Context): DatabaseProvider {
            // Synchronized with setInstance, so two callers cannot both create a provider; passing
            // null to setInstance makes the next call build a new one.
            if (getInstance() == null) {
                setInstance(DatabaseProvider(context.applicationContext))
                val onMainThread = ThreadUtils.isMainThread()
                Logger.log(Companion::class.java, "Created DB instance on mainThread=$onMainThread")
            }
            return getInstance()!!
        }

        @Synchronized
        fun setInstance(provider: DatabaseProvider?) {
            instance = provider
        }
    }

    private var helper: ItineraryHelper? = null

    /**
     * Lazily obtains the ORMLite helper for the application context.
     */
    @Synchronized
    fun getHelper(): ItineraryHelper {
        if (helper == null) {
            // Runs once per provider; later calls return the cached helper.
            helper = OpenHelperManager.getHelper(context, ItineraryHelper::class.java)
            val onMainThread = ThreadUtils.isMainThread()
            Logger.log(DatabaseProvider::class.java, "initialized databaseHelper on mainThread=$onMainThread")
        }
        return helper!!
    }
}
