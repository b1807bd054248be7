/*
 * Base for directory items that adds derived properties: path repeats the itinerary id, entries
 * are non-root by default, and an entry is enabled exactly when it carries content.
 */
package rq

import items.DirectoryTextItem

abstract class DirectoryEntry(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    isLeaf: Boolean,
) : DirectoryTextItem(id, name, itineraryId, text, imagePath, isContent, hasImage, isLeaf) {
    val path: Long
        get() = itineraryId

    open val isRoot: Boolean
        get() = false

    open val isEnabled: Boolean
        get() = isContent
}
