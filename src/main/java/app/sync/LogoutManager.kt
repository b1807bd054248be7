/*
 * Tears down a signed-in session. One suspend routine clears the API key, caches, scheduled work,
 * in-flight HTTP calls, notifications, the database, preferences and offline map data in a fixed
 * order. Two wrappers run it on the injected I/O dispatcher: one returns the outcome as a Result,
 * the other first saves the API key and push token so they can reach the work scheduler after the
 * wipe.
 */
package app.sync

import android.app.NotificationManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.background.LastLoggedHolder
import app.itinerary.task.ItineraryTaskManager
import logging.Logger
import app.offline.OfflineMapManager
import app.prefs.PreferencesStore
import app.storage.InternalFileUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import notifications.NotificationsHelper
import okhttp3.OkHttpClient
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class LogoutManager(
    private val serviceStarter: WorkScheduler,
    private val itineraryHolder: ItineraryHolder,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val internalFileUtils: InternalFileUtils,
    private val lastLoggedHolder: LastLoggedHolder,
    private val ioDispatcher: CoroutineDispatcher,
    private val apiKeyManager: PreferencesStore,
    private val downloadTaskManager: ItineraryTaskManager,
    private val notificationsHelper: NotificationsHelper,
    private val notificationManager: NotificationManager,
    private val okHttpClient: OkHttpClient,
    private val okhttpClientLowTimeouts: OkHttpClient,
    private val okhttpClientLowTimeoutsGalsatiaApi: OkHttpClient,
    private val okHttpClientGalsatia: OkHttpClient,
    private val preferencesDataStore: DataStore<Preferences>,
    private val mapboxOfflineManagerProvider: OfflineMapManager,
    private val galsatiaLogger: Logger,
    private val firebaseManager: FirebaseManager
) {

    /**
     * Steps run top to bottom. The first exception skips every later step, and it is only logged,
     * not rethrown, so callers see a normal return even when later stores were left as they were.
     */
    suspend fun logout(isAutomatic: Boolean) {
        try {
            firebaseManager.recordLogout(if (isAutomatic) FirebaseManager.LogoutReason.AUTH_LOGOUT_AUTOMATIC else FirebaseManager.LogoutReason.AUTH_LOGOUT)
            apiKeyManager.setApiKey(null)
            itineraryHolder.clearPageCache()
            lastLoggedHolder.clear()
            downloadTaskManager.clearTasks()
            serviceStarter.cancelAll()
            // Abort any in-flight requests on every HTTP client
            okHttpClient.dispatcher.cancelAll()
            okhttpClientLowTimeouts.dispatcher.cancelAll()
            okhttpClientLowTimeoutsGalsatiaApi.dispatcher.cancelAll()
            okHttpClientGalsatia.dispatcher.cancelAll()
            notificationsHelper.clearAll()
            notificationManager.cancelAll()
            galsatiaDatabase.clearAllTables()

            internalFileUtils.clearCache()
            // Suspends until the emptied preferences are persisted. This also drops the stored
            // push token.
            preferencesDataStore.edit { prefs ->
                prefs.clear()
            }
            mapboxOfflineManagerProvider.clearOfflineData()
        } catch (ex: Exception) {
            galsatiaLogger.logException(ex)
        }
    }

    /**
     * Failures of type Exception are already caught inside logout, so the Result only holds a
     * failure for throwables outside that catch.
     */
    suspend fun logoutSafely(isAutomatic: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching { logout(isAutomatic) }
        }

    /**
     * The key and token are read before logout because logout nulls the key and clears the
     * DataStore. With a stored key and no token, serviceStarter.logout gets (key, null); with no
     * key, it is not called.
     */
    suspend fun refreshPushToken(isAutomatic: Boolean) {
        withContext(ioDispatcher) {
            val apiKey = apiKeyManager.getApiKey()
            val pushKey = preferencesDataStore.data.first()?.get(FirebaseManager.pushTokenKey())
            logout(isAutomatic = isAutomatic)
            apiKey?.let { serviceStarter.logout(apiKey, pushKey) }
        }
    }

}
