/*
 * Location version of the base handler. Each check goes to PermissionRequester.create, and its
 * result either finishes the request, launches the system permission dialog, or shows a rationale
 * dialog first. Accepting the rationale launches the permissions for that LocationPermissionType.
 * Declining or dismissing it ends the request as cancelled.
 */
package app.permissions

import android.content.Context
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import app.resources2.ResourceIdsPrimary2

class LocationPermissionHandler(context: Context, mutex: PermissionLock) :
    BasePermissionHandler(context, mutex) {

    suspend fun requestLocation(
        requestKey: String,
            onCancelled: () -> Unit,
            onPermissionGranted: () -> Unit
    ) {
        super.requestPermission(requestKey, onCancelled, onPermissionGranted)
    }

    /**
     * Called with true right after requestPermission and with false after each non-empty system
     * result. The flag goes straight to PermissionRequester.create. FinishRequest releases the
     * lock through invokeOnGranted or invokeOnCancelled; the other two branches leave the request
     * open.
     */
    override fun onRequestResult(isFineLocation: Boolean) {
        when (val request = PermissionRequester.create(activity, isFineLocation)) {
            is PermissionRequest.FinishRequest -> {
                when (request.granted) {
                    true -> invokeOnGranted()
                    false -> invokeOnCancelled()
                }
            }
            is PermissionRequest.PermissionsRequest -> {
                launchPermissions(request.permissions)
            }
            is PermissionRequest.RationaleRequest -> {
                showRationaleDialog(activity, request.rationale)
            }
        }
    }


    /**
     * FINE asks for coarse and fine location together. BACKGROUND asks for fine plus background in
     * one launch when VersionCheck.isQOrLater() is true, and otherwise only for the permission
     * stored on the enum value.
     */
    fun requestLocationPermission(rationale: LocationPermissionType) = when (rationale) {
        LocationPermissionType.FINE -> launchPermissions(arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"))
        LocationPermissionType.BACKGROUND -> {
            if (VersionCheck.isQOrLater()) {
                launchPermissions(
                    arrayOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_BACKGROUND_LOCATION"
                    )
                )
            } else {
                launchPermission(rationale.permission)
            }
        }

    }

    /**
     * The message template receives the app name and one paragraph chosen by API level: below 29,
     * exactly 29, or above. That paragraph is prefixed by two newlines. For example, on API 33 the
     * locationRationaleAfterQ text is used.
     */
    private fun showRationaleDialog(activity: ComponentActivity, rationale: LocationPermissionType) {
        AlertDialog.Builder(activity)
            .setTitle(activity.title)
            .setMessage(
                String.format(
                    activity.getString(ResourceIdsPrimary2.locationRationaleMessage),
                    activity.getString(ResourceIdsPrimary2.appName),
                    "\n\n" + activity.getString(when {
                        Build.VERSION.SDK_INT < 29 -> {
                            ResourceIdsPrimary2.locationRationaleBeforeQ
                        }
                        Build.VERSION.SDK_INT == 29 -> {
                            ResourceIdsPrimary2.locationRationaleQ
                        }
                        else -> {
                            ResourceIdsPrimary2.locationRationaleAfterQ
                        }
                    })
                )
            )
            .setPositiveButton(ResourceIdsPrimary2.rationalePositiveButton) { _, _ -> onRationaleAccepted(rationale) }
            .setNegativeButton(ResourceIdsPrimary2.rationaleNegativeButton) { _, _ -> onRationaleCancelled() }
            .setOnCancelListener { onRationaleDismissed() }
            .show()
    }

    /**
     * Does not unlock: the system dialog's result comes back through the base class and decides
     * the outcome.
     */
    private fun onRationaleAccepted(rationale: LocationPermissionType) {
        requestLocationPermission(rationale)

    }

    private fun onRationaleCancelled() {
        invokeOnCancelled()
    }

    private fun onRationaleDismissed() {
        invokeOnCancelled()
    }

}
