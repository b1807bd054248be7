/*
 * Android version checks, with background location support tied to API level Q or later.
 */
package app.permissions

import android.os.Build

object VersionCheck {
    fun isQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isBackgroundLocationSupported(): Boolean = isQOrLater()
}
