/*
 * A directory entry holding child items; it is never a leaf, reports itself as root, and has no
 * children unless some are passed.
 */
package rq

import model.DirectoryItem

class DirectoryGroup(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    val items: List<DirectoryItem> = emptyList(),
) : DirectoryEntry(id, name, itineraryId, text, imagePath, isContent, hasImage, false) {
    override val isRoot: Boolean
        get() = true
}
