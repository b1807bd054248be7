/*
 * Pairs each location permission kind with the Android permission string it stands for.
 */
package app.permissions

enum class LocationPermissionType(val permission: String) {
    FINE("android.permission.ACCESS_FINE_LOCATION"),
    BACKGROUND("android.permission.ACCESS_BACKGROUND_LOCATION")
}
