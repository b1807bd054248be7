/*
 * Holds one button's data; title and icon just return label and iconPath unchanged.
 */
package app.model

import asset.FileAsset

data class ButtonItem(
    val id: Long,
    val label: String,
    val segue: String,
    val iconPath: String,
    val fileAsset: FileAsset?,
    val webpageUrl: String?,
    val ownerId: Long,
    val itineraryId: Long
) {
    val title: String get() = label

    val icon: String get() = iconPath
}
