/*
 * Wraps a message counter kept in SettingsRepository. shouldPrompt becomes true once the stored
 * count reaches 31 or more.
 */
package app.sync

import app.prefs.SettingsRepository

class LaunchCounter(private val sharedPreferencesManager: SettingsRepository) {

    fun launchCount(): Int {
        return sharedPreferencesManager.getMessageCounter()
    }

    fun incrementCounter() {
        sharedPreferencesManager.incrementMessageCounter()
    }

    fun shouldPrompt(): Boolean {
        return sharedPreferencesManager.getMessageCounter() > 30
    }

    fun resetCounter() {
        sharedPreferencesManager.resetMessageCounter()
    }
}
