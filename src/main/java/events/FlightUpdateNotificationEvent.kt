package events

import app.notification.FlightNotificationData

/**
 * Posted when a flight's update notification arrives while the app is in the foreground.
 */
data class FlightUpdateNotificationEvent(val itinerary: FlightNotificationData)
