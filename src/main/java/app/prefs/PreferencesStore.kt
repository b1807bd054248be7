/*
 * Stores an API key string in SharedPreferences and exposes it as a one-off read or as a Flow. The
 * Flow emits the current value and then every later change.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PreferencesStore(private val sharedPreferences: SharedPreferences) {

    fun getApiKey(): String? {
        return sharedPreferences.getString(API_KEY, null)
    }

    fun observeApiKey(): Flow<String?> {
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
                if (API_KEY == key) {
                    trySend(preferences.getString(key, null))
                }
            }
            // The listener is registered before the current value is read, so a change made in
            // between is still emitted.
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            send(getApiKey())
            // The flow stays open until the collector cancels, and then the listener is
            // unregistered.
            awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    }

    fun setApiKey(value: String?) {
        sharedPreferences.edit {
            // Putting null removes the key, so later reads return null.
            putString(API_KEY, value)
        }
    }

    companion object {
        private const val API_KEY = "API_KEY"
    }
}
