/*
 * Suspending preferences edit that writes the constructor's string under
 * FirebaseManager.preferenceKey, overwriting any earlier value for that key.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.MutablePreferences

internal class SubscribeCoroutine(
        private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(FirebaseManager.preferenceKey, value)
    }
}
