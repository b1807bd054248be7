/*
 * Maps a directory row, together with its asset and document, to the list models the UI shows. The
 * image path is the asset's remote path when there is one, otherwise the fallback path, otherwise
 * an empty string. The document flag is true when a document is attached.
 */
package app.itinerary5

import model.BasicItem
import model.DirectoryItem
import model.HeaderItem
import mp.DbDirectoryWithAssets

/**
 * imagePath only decides the image flag. Example: with no asset and a null fallback, the path
 * passed is "" and the flag is false.
 */
fun DbDirectoryWithAssets.toBasicItem(title: String?, fallbackImageRemotePath: String?): BasicItem {
    val imagePath = asset?.remotePath ?: fallbackImageRemotePath
    return BasicItem(
        directory.id,
        directory.name,
        directory.itineraryId,
        directory.content,
        asset?.remotePath ?: (fallbackImageRemotePath ?: ""),
        document != null,
        imagePath != null,
        true,
        directory.order,
        title,
    )
}

/**
 * Unlike the other two mappers this one has no fallback image, so its image flag depends on the
 * asset alone. It marks the item as details only when the directory type equals "details".
 */
fun DbDirectoryWithAssets.toDetailsItem(): DirectoryItem {
    return DirectoryItem(
        directory.id,
        directory.name,
        directory.itineraryId,
        directory.content,
        asset?.remotePath ?: "",
        document != null,
        asset != null,
        directory.type == "details",
        directory.parentId,
        order = directory.order,
    )
}

fun DbDirectoryWithAssets.toHeaderItem(fallbackImageRemotePath: String?): HeaderItem {
    val imagePath = asset?.remotePath ?: fallbackImageRemotePath
    return HeaderItem(
        directory.id,
        directory.name,
        directory.itineraryId,
        directory.content,
        asset?.remotePath ?: fallbackImageRemotePath ?: "",
        document != null,
        imagePath != null,
        true,
    )
}
