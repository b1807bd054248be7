/*
 * Starts location and notification permission requests on the main dispatcher by handing the
 * caller's callbacks to the matching handler. The companion's create decides the next location
 * step from the activity's current grant and rationale state. It checks fine location first and
 * looks at background location only once fine location is granted.
 */
package app.permissions

import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PermissionRequester(
    private val mainDispatcher: CoroutineDispatcher,
    private val locationPermissionsManager: LocationPermissionHandler,
    private val notificationPermissionManager: NotificationPermissionHandler,
) {

    fun requestLocation(
        destination: String,
        onCancelled: () -> Unit,
        onPermissionGranted: () -> Unit,
    ) {
        // Each call builds a new scope from the dispatcher alone, so the launched request is not
        // tied to any lifecycle.
        CoroutineScope(mainDispatcher).launch {
            locationPermissionsManager.requestLocation(destination, onCancelled, onPermissionGranted)
        }
    }

    fun requestNotification(
        destination: String,
        onPermissionGranted: () -> Unit,
    ) {
        CoroutineScope(mainDispatcher).launch {
            notificationPermissionManager.requestNotifications(destination, onPermissionGranted)
        }
    }

    companion object {
        /**
         * Only a first pass may ask the system for permissions; later passes finish with the
         * current grant state. Example: fine denied with no rationale and isFirstPass false gives
         * FinishRequest(false).
         */
        fun create(activity: ComponentActivity, isFirstPass: Boolean): PermissionRequest {
            val fine = activity.checkPermission(LocationPermissionType.FINE.permission)
            if (!fine.isGranted) {
                return when {
                    fine.shouldShowRationale -> PermissionRequest.RationaleRequest(LocationPermissionType.FINE)
                    isFirstPass -> PermissionRequest.PermissionsRequest(arrayOf("android.permission.ACCESS_COARSE_LOCATION", LocationPermissionType.FINE.permission))
                    else -> PermissionRequest.FinishRequest(false)
                }
            }
            val background = activity.checkBackgroundLocation()
            return when {
                // A null background result finishes as granted, and so does any later pass once
                // fine location is held. Background is requested only on a first pass.
                background == null || background.isGranted || !isFirstPass -> PermissionRequest.FinishRequest(true)
                background.shouldShowRationale -> PermissionRequest.RationaleRequest(LocationPermissionType.BACKGROUND)
                else -> PermissionRequest.PermissionsRequest(arrayOf(LocationPermissionType.BACKGROUND.permission))
            }
        }
    }
}
