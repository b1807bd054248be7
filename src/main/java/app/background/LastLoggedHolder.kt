/*
 * Keeps the last logged reference code and an inspiration flag in a private SharedPreferences
 * file, and mirrors the code in a StateFlow so observers see changes at once. Every setter alias
 * funnels into setLastLogged, which writes both keys and then the flow. clear empties the file and
 * the flow together. The flag is read from preferences on each call rather than cached.
 */
package app.background

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The reference code of the itinerary the user last logged in to, and whether it is an
 * inspiration; kept across app starts.
 */
class LastLoggedHolder(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Seeded once from storage at construction; afterwards only setLastLogged and clear change it,
     * so the getters read memory.
     */
    private val lastRefCode = MutableStateFlow(preferences.getString(KEY_REF_CODE, null))

    fun setLastLogged(refCode: String?, isInspiration: Boolean) {
        preferences.edit().putString(KEY_REF_CODE, refCode).putBoolean(KEY_INSPIRATION, isInspiration).apply()
        lastRefCode.value = refCode
    }

    fun set(refCode: String?, isInspiration: Boolean) = setLastLogged(refCode, isInspiration)

    fun setLastRefCode(refCode: String?, isInspiration: Boolean) = setLastLogged(refCode, isInspiration)

    fun updateLastLogged(refCode: String?, isInspiration: Boolean) = setLastLogged(refCode, isInspiration)

    fun getLastLogged(): String? = lastRefCode.value

    fun getLastRefCode(): String? = lastRefCode.value

    fun loadLastRefCode(): String? = lastRefCode.value

    fun isInspiration(): Boolean = preferences.getBoolean(KEY_INSPIRATION, false)

    fun observeId(): Flow<String?> = lastRefCode

    fun clear() {
        preferences.edit().clear().apply()
        lastRefCode.value = null
    }

    private companion object {
        const val PREFERENCES_NAME = "last_logged"
        const val KEY_REF_CODE = "ref_code"
        const val KEY_INSPIRATION = "is_inspiration"
    }
}
