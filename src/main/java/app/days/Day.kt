/*
 * Holds one day entry's image path, label and optional number for display.
 */
package app.days

data class Day(
    val id: Long,
    val imagePath: String?,
    val label: String?,
    val number: Int,
    val numberText: Int?
)
