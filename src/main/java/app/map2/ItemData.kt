/*
 * An item's title with an optional image URL, which is null when there is none.
 */
package app.map2

data class ItemData(
    val title: String,
    val imageUrl: String?,
)
