/*
 * Pairs current itinerary data with an auth email that may be null.
 */
package app.itinerary

import app.itinerary3.CurrentItineraryData

data class SettingsData constructor(val itinerary: CurrentItineraryData, val authEmail: String?)
