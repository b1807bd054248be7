/*
 * Gives app.db.DbNestedItinerary the name NestedItinerary in the nesting package.
 */
package nesting

typealias NestedItinerary = app.db.DbNestedItinerary
