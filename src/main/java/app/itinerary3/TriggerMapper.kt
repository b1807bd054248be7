/*
 * Maps each ItineraryAutoOpenType constant to the TriggerKind of the same name; the when has no
 * else branch, so a new constant stops compilation until it is mapped here.
 */
package app.itinerary3

import app.db.entity.ItineraryAutoOpenType

fun ItineraryAutoOpenType.toTriggerKind(): TriggerKind =
    when (this) {
        ItineraryAutoOpenType.GPS -> TriggerKind.GPS
        ItineraryAutoOpenType.TIME -> TriggerKind.TIME
        ItineraryAutoOpenType.OVERLAY -> TriggerKind.OVERLAY
        ItineraryAutoOpenType.FORCE_UPDATE -> TriggerKind.FORCE_UPDATE
        ItineraryAutoOpenType.FLIGHTS -> TriggerKind.FLIGHTS
        ItineraryAutoOpenType.AUTOOPENING -> TriggerKind.AUTOOPENING
        ItineraryAutoOpenType.NOTIFY -> TriggerKind.NOTIFY
    }
