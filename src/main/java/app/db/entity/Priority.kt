/*
 * Three priority values, start, end and absolute, each with a lowercase string.
 */
package app.db.entity

enum class Priority(val value: String) {
    START("start"),
    END("end"),
    ABSOLUTE("absolute"),
}
