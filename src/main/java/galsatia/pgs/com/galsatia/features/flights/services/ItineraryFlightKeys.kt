/*
 * Reads an itinerary's refNumber and flightsUpdateDate under flight-service names.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import app.db.entity.Itinerary

val Itinerary.remoteId: String get() = refNumber

val Itinerary.accessKey: Long? get() = flightsUpdateDate
