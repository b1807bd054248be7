/*
 * Function forms of FileAsset's id and mimeType, with fileType returning the mimeType.
 */
package app.map2

import asset.FileAsset

fun FileAsset.id() = id

fun FileAsset.fileType() = mimeType
