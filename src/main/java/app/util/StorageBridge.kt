/*
 * Blocking helpers that write or read one preference in a DataStore and log any exception. On
 * failure, saving returns Unit and loading returns the default.
 */
package app.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.Logger

fun <T> DataStore<Preferences>.saveValue(key: Preferences.Key<T>, value: T): Any = try {
    runBlocking {
        edit { preferences ->
            preferences[key] = value
        }
    }
} catch (e: Exception) {
    Logger.e(e)
    Unit
}

fun <T> DataStore<Preferences>.loadValue(key: Preferences.Key<T>, defValue: T): T {
    return try {
        runBlocking {
            // A missing key also yields the default.
            data.first()[key] ?: defValue
        }
    } catch (e: Exception) {
        Logger.e(e)
        defValue
    }
}
