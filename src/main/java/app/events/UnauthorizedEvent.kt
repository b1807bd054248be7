package app.events

object UnauthorizedEvent
