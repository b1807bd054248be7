/*
 * Pairs a group id with an item id, and offers function forms of both.
 */
package app.track

data class TrackItem(
    val groupId: Long,
    val itemId: Long,
) {
    fun groupId() = groupId

    fun itemId() = itemId
}
