/*
 * Holds notification text with an untyped list of itineraries to download.
 */
package app.notification

data class ItinerariesToDownloadNotificationDialogEvent(
    val itinerariesToDownload: List<*>,
    val notificationText: String
)
