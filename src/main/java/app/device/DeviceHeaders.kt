/*
 * Builds two request header values: a user agent from the package name, Android release,
 * manufacturer and model, and the device's default locale as a language tag such as en-US.
 */
package app.device

import android.content.Context
import android.os.Build
import java.util.Locale

fun userAgent(context: Context): String =
    "${context.packageName} (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"

fun acceptLanguage(): String = Locale.getDefault().toLanguageTag()
