package galsatia.pgs.com.galsatia.features.notifications.fcm

import d5.c_2

/**
 * Holds one string and stores it under FirebaseManager.preferenceKey every time it is invoked.
 */
internal class SubscribeCoroutine(
        private val value: String
) : suspend (c_2) -> Unit {
    override suspend fun invoke(preferences: c_2) {
        preferences.j(FirebaseManager.preferenceKey, value)
    }
}
