/*
 * An abstract DirectoryListEntry that forwards all eight constructor values unchanged.
 */
package items

import model.DirectoryListEntry

abstract class DirectoryTextItem(
    id: Long,
    name: String,
    itineraryId: Long,
    text: String,
    imagePath: String,
    isContent: Boolean,
    hasImage: Boolean,
    isLeaf: Boolean,
) : DirectoryListEntry(id, name, itineraryId, text, imagePath, isContent, hasImage, isLeaf)
