/*
 * TrackingContext is another name for the Itinerary type, not a new type.
 */
package app.db.entity

typealias TrackingContext = Itinerary
