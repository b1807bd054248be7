/*
 * Gives an itinerary's inspiration, refNumber and id notification-side names.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import app.db.entity.Itinerary

val Itinerary.leadId: Long? get() = inspiration

val Itinerary.code: String get() = refNumber

val Itinerary.itineraryId: Long get() = id
