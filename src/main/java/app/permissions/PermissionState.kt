/*
 * One permission's state: whether it is granted and whether a rationale should be shown.
 */
package app.permissions

data class PermissionState(val isGranted: Boolean, val shouldShowRationale: Boolean)
