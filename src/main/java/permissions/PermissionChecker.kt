/*
 * Delegates entirely to LocationPermissions.isGranted, so only location grants are checked.
 */
package permissions

import android.content.Context

object PermissionChecker {
    fun check(context: Context): Boolean = LocationPermissions.isGranted(context)
}
