/*
 * Two distance units: kilometres and miles.
 */
package app.util

enum class DistanceUnit {
    KILOMETERS,
    MILES
}
