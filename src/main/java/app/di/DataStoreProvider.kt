/*
 * Sets up app storage: one Preferences DataStore in a fixed file, seeded on first access from
 * several older SharedPreferences files, plus an encrypted SharedPreferences for the API key. A
 * corrupt DataStore file is replaced by empty preferences instead of failing every read.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.io.File

object DataStoreProvider {
    /**
     * Resolves to a file in the app's datastore folder; only one active DataStore may use this
     * file per process.
     */
    fun preferencesFile(context: Context): File = context.preferencesDataStoreFile("galsatia_preferences")

    /**
     * ReplaceFileCorruptionHandler writes this result over the corrupt file, so every stored
     * preference is lost and reads see an empty set.
     */
    fun emptyOnCorruption(it: CorruptionException): Preferences = emptyPreferences()

    fun apiKeySharedPreferences(context: Context): SharedPreferences {
        // Creates the AES-256 GCM master key in the Android Keystore on the first call and reuses
        // it afterwards.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Key names use deterministic SIV encryption so the same name always finds the same entry;
        // values use GCM.
        return EncryptedSharedPreferences.create("API_KEY_FILE", masterKeyAlias, context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    /**
     * Builds a new DataStore on each call, so it must be created once and shared. Migrations run
     * in list order before the first data is delivered; the first name is the default
     * SharedPreferences file.
     */
    fun preferencesDataStore(appContext: Context): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(::emptyOnCorruption),
            migrations = listOf(
                SharedPreferencesMigration(appContext, "${appContext.packageName}_preferences"),
                SharedPreferencesMigration(appContext, "APP"),
                SharedPreferencesMigration(appContext, "device"),
                SharedPreferencesMigration(appContext, "SettingsPrefManager"),
                SharedPreferencesMigration(appContext, "DownloadTaskManager"),
                SharedPreferencesMigration(appContext, "ItineraryHolder"),
                SharedPreferencesMigration(appContext, "POI_ICONS")
            ),
            produceFile = { preferencesFile(appContext) }
        )
    }
}
