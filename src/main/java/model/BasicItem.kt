/*
 * A directory list entry with an order and an optional date. description returns the inherited
 * text, and isHeader stays false.
 */
package model

class BasicItem(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    isLeaf: Boolean,
    val order: Int,
    val date: String?,
) : DirectoryListEntry(id, name, itineraryId, text, imagePath, isContent, hasImage, isLeaf) {
    val description: String
        get() = text
}
