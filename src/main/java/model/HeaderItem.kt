/*
 * A directory list entry that always reports isHeader as true and adds nothing else to the base
 * fields.
 */
package model

class HeaderItem(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    isLeaf: Boolean,
) : DirectoryListEntry(id, name, itineraryId, text, imagePath, isContent, hasImage, isLeaf) {
    override val isHeader: Boolean
        get() = true
}
