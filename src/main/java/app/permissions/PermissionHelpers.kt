/*
 * ComponentActivity extensions that read a permission's grant result and the platform's rationale
 * flag into a PermissionState.
 */
package app.permissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

fun ComponentActivity.checkPermission(permission: String): PermissionState
{
    return PermissionState(ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED, shouldShowRequestPermissionRationale(permission))
}

/**
 * Returns null instead of a state when VersionCheck.isBackgroundLocationSupported() is false, so
 * callers must handle null.
 */
fun ComponentActivity.checkBackgroundLocation(): PermissionState?{
    if (VersionCheck.isBackgroundLocationSupported())
    {
        return checkPermission("android.permission.ACCESS_BACKGROUND_LOCATION")
    }

    return null
}
