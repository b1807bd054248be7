/*
 * A directory tree node built on DirectoryEntry. It is a root when parentId is null and expandable
 * when it has any children. It reports itself as a header exactly when hasVideo is true. title and
 * itemId return name and id, and isPlaying is its only mutable field.
 */
package model

import rq.DirectoryEntry

class DirectoryItem(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    isLeaf: Boolean,
    val parentId: Long?,
    val children: List<DirectoryItem> = emptyList(),
    val order: Int = 0,
    var isPlaying: Boolean = false,
    val hasVideo: Boolean = false,
) : DirectoryEntry(id, name, itineraryId, text, imagePath, isContent, hasImage, isLeaf) {
    val title: String
        get() = name

    val itemId: Long
        get() = id

    val isExpandable: Boolean
        get() = children.isNotEmpty()

    override val isHeader: Boolean
        get() = hasVideo

    override val isRoot: Boolean
        get() = parentId == null
}
