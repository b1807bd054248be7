/*
 * Wraps the notification lists of a response as read by Gson: GPS notifications, timed
 * notifications and one auto-opening notification, each null when its key is absent. equals and
 * hashCode cover all three. The two read-only properties at the end expose the same values under
 * other names.
 */
package galsatia.pgs.com.galsatia.components.network.model.notification

import com.google.gson.annotations.SerializedName

class NotificationsResponse {
    @SerializedName("gpsNotifications")
    var gpsNotifications: List<GpsNotificationJson>? = null
        private set

    @SerializedName("timedNotifications")
    var timedNotifications: List<TimeNotificationJson>? = null
        private set

    /**
     * The JSON key is overlayNotification even though the property is named
     * autoOpeningNotification.
     */
    @SerializedName("overlayNotification")
    var autoOpeningNotification: TimeNotificationJson? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsResponse) return false

        if (gpsNotifications != other.gpsNotifications) return false
        if (timedNotifications != other.timedNotifications) return false
        return autoOpeningNotification == other.autoOpeningNotification
    }

    override fun hashCode(): Int {
        var result = gpsNotifications?.hashCode() ?: 0
        result = 31 * result + (timedNotifications?.hashCode() ?: 0)
        result = 31 * result + (autoOpeningNotification?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationsResponse(" +
                "gpsNotifications=$gpsNotifications, " +
                "timedNotifications=$timedNotifications, " +
                "autoOpeningNotification=$autoOpeningNotification)"
    }

    /**
     * Returns the same list as timedNotifications, not a copy.
     */
    val timeNotifications: List<TimeNotificationJson>? get() = timedNotifications

    val autoOpenNotification: TimeNotificationJson? get() = autoOpeningNotification
}
