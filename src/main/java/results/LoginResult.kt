/*
 * A login outcome: an itinerary with a new-itinerary flag, or a message string.
 */
package results

import app.db.entity.Itinerary

sealed class LoginResult {
    data class Success(val itinerary: Itinerary, val isNewItinerary: Boolean) : LoginResult()

    data class Message(val message: String) : LoginResult()
}
