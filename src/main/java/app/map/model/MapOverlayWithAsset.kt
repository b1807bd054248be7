/*
 * Pairs an overlay row with its FileAsset; both are required non-null.
 */
package app.map.model

import asset.FileAsset

data class MapOverlayWithAsset(
    val mapOverlay: DbMapOverlay,

    val asset: FileAsset
)
