package app.util

import asset.FileAsset

// Simple data class for Document with an id
data class Document(
    val id: Long,
    val name: String,
    val webpageUrl: String?,
    val itineraryId: Long,
    val asset: FileAsset?
) {
    val localPath: String? get() = asset?.localPath

    val webPageUrl: String? get() = webpageUrl
}
