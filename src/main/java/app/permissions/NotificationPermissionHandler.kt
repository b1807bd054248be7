/*
 * Requests POST_NOTIFICATIONS through the base handler's lock-and-callback flow, leaving the
 * cancel callback as its no-op default. The rationale dialog's positive button relaunches the
 * system request, and its negative button or a dismiss cancels.
 */
package app.permissions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.resources2.ResourceIdsPrimary2

class NotificationPermissionHandler(context: Context, mutex: PermissionLock):
BasePermissionHandler(context,mutex) {

    suspend fun requestNotifications(
        requestKey: String,
        onPermissionGranted: () -> Unit
    )
    {
        this.requestPermission(requestKey,onPermissionGranted = onPermissionGranted)
    }

    /**
     * Checks run in order: granted, then rationale, then the first pass, else cancel. Trace: the
     * first call passes true; if the permission is neither granted nor due a rationale, the
     * request is launched. If the user denies it, the result re-enters with false, and unless a
     * rationale is now due the request is cancelled.
     */
    override fun onRequestResult(isFineLocation: Boolean) {
        val state = activity.checkPermission("android.permission.POST_NOTIFICATIONS")
        when
        {
            state.isGranted ->
            {
                invokeOnGranted()
            }
            state.shouldShowRationale ->
            {
                buildRationaleDialog()
            }
            isFineLocation ->
            {
                launchPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"))
            }
            else ->
            {
                invokeOnCancelled()
            }
        }

    }

    /**
     * The app name is passed as the format argument of the message string.
     */
    private fun buildRationaleDialog() =
        AlertDialog.Builder(activity)
        .setTitle(activity.title)
        .setMessage(activity.getString(ResourceIdsPrimary2.notificationRationaleMessage,activity.getString(ResourceIdsPrimary2.appName)))
        .setPositiveButton(ResourceIdsPrimary2.rationalePositiveButton){ _, _ -> onPositiveClicked() }
        .setNegativeButton(ResourceIdsPrimary2.rationaleNegativeButton) { _, _ -> onNegativeClicked() }
        .setOnCancelListener { onDismissed() }
        .show()

    private fun onPositiveClicked()
    {
        launchPermission("android.permission.POST_NOTIFICATIONS")
    }

    private fun onNegativeClicked()
    {
        invokeOnCancelled()
    }

    private fun onDismissed()
    {
        invokeOnCancelled()
    }
}
