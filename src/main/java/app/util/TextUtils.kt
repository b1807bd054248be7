package app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

// Trims the text and replaces every run of newlines with one space; null gives "".
fun String?.normalizeWhitespace(): String =
    this?.trim()?.replace(Regex("(\n)+"), " ") ?: ""

fun Context.getLocalizedString(locale: Locale, resId: Int, vararg formatArgs: Any): String {
    // Works on a copy, so this context's configuration and locale stay unchanged.
    val config = Configuration(this.resources.configuration)
    config.setLocale(locale)
    return createConfigurationContext(config).resources.getString(resId, *formatArgs)
}

/**
 * An empty map yields an empty string.
 */
fun Map<*, *>.joinEntries(): String =
    entries.joinToString("; ")
