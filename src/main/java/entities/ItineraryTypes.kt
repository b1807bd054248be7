/*
 * Maps a stored type string back to its Itinerary.Type.
 */
package entities

import app.db.entity.Itinerary

/**
 * first throws NoSuchElementException when no value matches.
 */
fun toItineraryType(type: String): Itinerary.Type = Itinerary.Type.values().first { it.value == type }
