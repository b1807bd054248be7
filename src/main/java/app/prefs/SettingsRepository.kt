package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.prefs.PreferenceKeys.*
import util.toOptional
import app.util.loadValue
import app.util.saveValue
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Repository responsible for reading and writing user preferences.
 */
class SettingsRepository(
    private val preferencesDataStore: DataStore<Preferences>,
    private val ioDispatcher: CoroutineDispatcher
) {

    /** Reads onboarding/sync flags and updates them if outdated. */
    suspend fun loadSyncState(): Result<Unit> = withContext(ioDispatcher) {
        // Read or write failures come back as a failed Result instead of being thrown.
        runCatching {
            // A missing entry reads as 0. With bit 8 set the bits are left alone. Otherwise bit 4
            // is added when bit 2 is set, else bit 1 is added when it is clear. For example, 0
            // becomes 1, 2 becomes 6, and 3 becomes 7.
            val value = readStoredInt()
            // update stored value if required
            when {
                (value and 8) != 0 -> {}
                (value and 2) == 2 && (value and 4) == 0 -> setMessageCounter(value or 4)
                (value and 1) != 1 -> {
                    setMessageCounter(value or 1)
                }
            }
        }
    }

    /** Emits the stored background location flag, or false when it is not set. */
    fun isBackgroundSyncEnabled() = rxSingle(ioDispatcher) {
        preferencesDataStore.data.firstOrNull()?.get(askedBackgroundLocationPermissionKey) ?: false
    }

    /** Marks the application as onboarded. */
    suspend fun markOnboarded() = preferencesDataStore.edit { prefs ->
        prefs[askedBackgroundLocationPermissionKey] = true
    }

    /**
     * Ensures the sync flag is updated in preferences when the first flag is set
     * and the second one is not.
     */
    suspend fun ensureSyncFlag(): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            val value = readStoredInt()
            // Adds bit 2 only when bit 1 is already set. For example, 1 becomes 3 and 5 becomes 7,
            // while 0 and 3 stay as they are.
            if ((value and 1) == 1 && (value and 2) == 0) {
                // Ensure the persisted flag is upgraded
                setMessageCounter(value or 2)
            }
        }
    }

    /** Stores the onboarding flag bits. */
    suspend fun setMessageCounter(value: Int): Preferences = preferencesDataStore.edit { prefs ->
        prefs[onboardingBitsKey] = value
    }

    /** Returns the current message counter value. */
    fun getMessageCounter(): Int = preferencesDataStore.loadValue(autoRefreshCountKey, 0)

    fun observe() = preferencesDataStore.data

    private suspend fun readStoredInt(): Int =
        preferencesDataStore.data.firstOrNull()?.get(onboardingBitsKey) ?: 0

    /** Persists a list of download message identifiers and an associated text. */
    suspend fun saveMessageIds(ids: List<Long>, text: String) = preferencesDataStore.edit { prefs ->
        prefs[itinerariesDownloadItemsKey] = ids.map { it.toString() }.toSet()
        // Ids are stored as decimal strings in a set, so duplicate ids collapse into one entry.
        prefs[itinerariesDownloadTextKey] = text
    }

    /** Clears previously saved download message identifiers and their text. */
    suspend fun clearDownloadMessages() = preferencesDataStore.edit { prefs ->
        prefs.remove(itinerariesDownloadItemsKey)
        prefs.remove(itinerariesDownloadTextKey)
    }

    /** Reads the persisted download message identifiers and text if available. */
    suspend fun readMessageIds(): Pair<List<Long>, String?>? {
        // Returns null whenever no ids are stored, even if a text is stored.
        val ids = preferencesDataStore.data.firstOrNull()?.get(itinerariesDownloadItemsKey) ?: return null
        val text = preferencesDataStore.data.firstOrNull()?.get(itinerariesDownloadTextKey)
        // Entries that do not parse as Long are dropped.
        return ids.mapNotNull { it.toLongOrNull() } to text
    }

    /** Tracks pending download items. */
    suspend fun isDownloadPending(): Result<Boolean> = withContext(ioDispatcher) {
        runCatching {
            // Pending needs bit 4 set and bit 8 clear. For example, 6 gives true and 12 gives
            // false.
            readStoredInt().let { (it and 8) == 0 && (it and 4) == 4 }
        }
    }

    /** Returns true if download is allowed. */
    suspend fun isDownloadAllowed(): Result<Boolean> = withContext(ioDispatcher) {
        runCatching {
            readStoredInt().let { (it and 8) == 0 }
        }
    }

    /** Sets downloads as done. */
    suspend fun markDownloadDone(): Result<Preferences> = withContext(ioDispatcher) {
        runCatching {
            // After bit 8 is set, isDownloadAllowed returns false and loadSyncState makes no
            // further changes.
            setMessageCounter(readStoredInt() or 8)
        }
    }

    /**
     * Adds or updates a message associated with an itineraries download item.
     * The message is stored per item id.
     */
    fun saveMessageInput(id: Long, message: String): Completable {
        return rxCompletable(ioDispatcher) {
            // Each id gets its own key. For example, id 42 uses "MESSAGE_INPUT_KEY_42".
            preferencesDataStore.edit { prefs -> prefs[stringPreferencesKey("MESSAGE_INPUT_KEY_$id")] = message }
        }
    }

    /**
     * Reads the message for an itineraries download item by id.
     */
    fun observeMessageInput(id: Long) =
        rxSingle(ioDispatcher) {
            preferencesDataStore.data.firstOrNull()?.get(stringPreferencesKey("MESSAGE_INPUT_KEY_$id")).toOptional()
        }

    /** Increments the message counter by one. */
    fun incrementMessageCounter() {
        val current = getMessageCounter()
        // Starts from 0 when nothing is stored, so the first call stores 1.
        preferencesDataStore.saveValue(autoRefreshCountKey, current + 1)
    }

    /** Resets the message counter to zero. */
    fun resetMessageCounter() = preferencesDataStore.saveValue(autoRefreshCountKey, 0)

    /** Clears the pending download flag. */
    suspend fun markDownloadCompleted() = withContext(ioDispatcher) {
        runCatching {
        val item: Int = readStoredInt()
        // Clears only bit 4 and keeps the other bits. For example, 14 becomes 10.
        setMessageCounter(item and 4.inv())
    } }

    /** Saves the last sync timestamp for a download item by id. */
    suspend fun saveSyncTimestamp(id: Long, timestamp: Long) = preferencesDataStore.edit { prefs ->
        prefs[longPreferencesKey("MESSAGES_SYNC_TIMESTAMP_KEY_$id")] = timestamp
    }

    /** Retrieves the last sync timestamp for a given download item id, or -1 when none is stored. */
    suspend fun getSyncTimestamp(id: Long): Long =
        preferencesDataStore.data.firstOrNull()?.get(longPreferencesKey("MESSAGES_SYNC_TIMESTAMP_KEY_$id")) ?: -1L
}
