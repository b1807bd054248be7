/*
 * Groups days with display flags; locale uses the language tag, otherwise the device default.
 */
package app.days

import java.util.Locale

data class Days(val days: List<Day>, val isHideDays: Boolean, val language: String?) {
    val locale: Locale
        get() = language?.let { Locale.forLanguageTag(it) }
            ?: Locale.getDefault()
}
