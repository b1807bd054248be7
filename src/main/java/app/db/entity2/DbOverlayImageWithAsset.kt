/*
 * Pairs an overlay image row with its possibly absent file asset, which linkedAsset returns.
 */
package app.db.entity2

import asset.FileAsset

data class DbOverlayImageWithAsset(
    val overlayImage: OverlayImageDb,
    val asset: FileAsset?
) {
    val linkedAsset: FileAsset?
        get() = asset
}
