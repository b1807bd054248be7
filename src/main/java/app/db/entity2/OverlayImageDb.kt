/*
 * Stores one overlay image, tied to a row by overlayRowId and optionally to a file asset by
 * assetId.
 */
package app.db.entity2

data class OverlayImageDb(
    val id: Long = 0,
    val position: Int = 0,
    val description: String? = null,
    val overlayRowId: Long = 0,
    val assetId: Long? = null
)
