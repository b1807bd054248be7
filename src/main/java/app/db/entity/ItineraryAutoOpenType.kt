/*
 * Lists seven itinerary auto-open kinds, each carrying a distinct integer value from 1 to 7.
 */
package app.db.entity

enum class ItineraryAutoOpenType(val value: Int) {
    GPS(1),
    TIME(2),
    OVERLAY(3),
    FORCE_UPDATE(4),
    FLIGHTS(5),
    AUTOOPENING(6),
    NOTIFY(7),
}
