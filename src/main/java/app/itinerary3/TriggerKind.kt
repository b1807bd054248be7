/*
 * Kinds of trigger, each paired with its lowercase string value.
 */
package app.itinerary3

enum class TriggerKind(val value: String) {
    GPS("gps"),
    TIME("time"),
    OVERLAY("overlay"),
    FORCE_UPDATE("force_update"),
    FLIGHTS("flights"),
    AUTOOPENING("autoopening"),
    NOTIFY("notify")
}
