package app.events

/**
 * Posted when the server rejects the user's access token.
 */
object UnauthorizedEvent
