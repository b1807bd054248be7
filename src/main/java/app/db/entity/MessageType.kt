/*
 * Message directions and kinds, each paired with a lowercase string value.
 */
package app.db.entity

enum class MessageType(val value: String) {
    SENT("sent"),
    RECEIVED("received"),
    NOTIFICATION("notification"),
}
