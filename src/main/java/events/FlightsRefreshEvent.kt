package events

/**
 * Posted when a flights refresh has finished.
 */
class FlightsRefreshEvent
