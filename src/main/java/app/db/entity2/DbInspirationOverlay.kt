/*
 * DbInspirationOverlay is an alias of DbOverlayRow, so both names denote one type.
 */
package app.db.entity2

typealias DbInspirationOverlay = DbOverlayRow
