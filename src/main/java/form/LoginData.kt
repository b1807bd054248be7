/*
 * Holds a login's name, email, optional start and end times, and note.
 */
package form

import java.time.ZonedDateTime

data class LoginData(
    val name: String,
    val email: String,
    val startTime: ZonedDateTime?,
    val endTime: ZonedDateTime?,
    val note: String
)
