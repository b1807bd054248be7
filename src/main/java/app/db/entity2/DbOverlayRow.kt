/*
 * Stores one overlay row with a title, a position and an inspiration id.
 */
package app.db.entity2

data class DbOverlayRow(
    val id: Long = 0,
    val title: String? = null,
    val position: Int = 0,
    val inspirationId: Long = 0
)
