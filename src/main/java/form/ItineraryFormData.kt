package form

import java.time.ZonedDateTime

data class ItineraryFormData(
    val stayName: String,
    val location: String,
    val arrivalTime: ZonedDateTime?,
    val departureTime: ZonedDateTime?
)
