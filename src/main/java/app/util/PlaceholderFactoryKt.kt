/*
 * Builds an inactive Itinerary2 marked for flight auto-opening, using the message as its name and
 * one shared current timestamp for both creation and update times.
 */
package app.util

import app.db.entity.Itinerary2
import app.db.entity.ItineraryAutoOpenType

fun createFlightPlaceholder(
    message: String,
    startDate: Long,
    endDate: Long
) = System.currentTimeMillis().let { currentMillis ->
    Itinerary2(
        name = message,
        autoOpenType = ItineraryAutoOpenType.FLIGHTS,
        createdAt = currentMillis,
        startDate = startDate,
        endDate = endDate,
        isActive = false,
        updatedAt = currentMillis
    )
}
