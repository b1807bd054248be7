/*
 * Four constants: BOTH, TRACKS, ROUTES and NONE, in that ordinal order.
 */
package app.map

enum class ShowAllMode {
    BOTH,
    TRACKS,
    ROUTES,
    NONE
}
