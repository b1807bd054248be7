/*
 * Data for one inspiration image: its file id, optional hints and titles, and its overlay row
 * index.
 */
package app.timeline

data class InspirationImage(
    val fileId: Long,
    val imageHint: String?,
    val iconHint: String?,
    val overlayRowIndex: Int,
    val dayTitle: String?,
    val rowTitle: String?
)
