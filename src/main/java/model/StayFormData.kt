/*
 * Holds stay form values with alias getters. stayName returns name and location returns email.
 * arrivalTime and departureTime return checkIn and checkOut.
 */
package model

import java.time.ZonedDateTime

data class StayFormData(
    val name: String,
    val email: String,
    val checkIn: ZonedDateTime?,
    val checkOut: ZonedDateTime?,
    val userId: String
) {
    val stayName: String get() = name

    val location: String get() = email

    val arrivalTime: ZonedDateTime? get() = checkIn

    val departureTime: ZonedDateTime? get() = checkOut
}
