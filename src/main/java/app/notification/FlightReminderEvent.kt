package app.notification

/**
 * Posted when a flight reminder is due while the app is in the foreground.
 */
data class FlightReminderEvent(val itinerary: FlightNotificationData)
