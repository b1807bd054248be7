package model

import java.time.ZonedDateTime

data class StayFormData(
    val name: String,
    val email: String,
    val checkIn: ZonedDateTime?,
    val checkOut: ZonedDateTime?,
    val userId: String
)
