/*
 * Gives app.map.ShowAllMode a second name, OverlayStatus, within this package.
 */
package mapcore

typealias OverlayStatus = app.map.ShowAllMode
