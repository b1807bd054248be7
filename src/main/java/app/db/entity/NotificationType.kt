/*
 * NotificationType is another name for ItineraryAutoOpenType; both denote one enum.
 */
package app.db.entity

typealias NotificationType = ItineraryAutoOpenType
