/*
 * Groups a directory row with its background image, its video and its buttons. document and asset
 * both return backgroundImage, and media returns video.
 */
package mp

import app.db.entity.DbButton
import asset.FileAsset

data class DbDirectoryWithAssets(
    val directory: DbDirectory,
    val backgroundImage: FileAsset?,
    val video: FileAsset?,
    val buttons: List<DbButton>
) {
    val document: FileAsset? get() = backgroundImage

    val media: FileAsset? get() = video

    val asset: FileAsset? get() = backgroundImage
}
