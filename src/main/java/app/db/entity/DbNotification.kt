/*
 * Gives the notification entity Itinerary2 a second name; both names denote one type.
 */
package app.db.entity

typealias DbNotification = Itinerary2
