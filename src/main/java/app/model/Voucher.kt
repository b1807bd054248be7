/*
 * A voucher entry with an optional parent directory. hasImage is recomputed on each read and is
 * true whenever imageUrl is not null.
 */
package app.model

data class Voucher(
    val id: Long,
    val parentDirectoryId: Long?,
    val title: String,
    val subtitle: String,
    val imageUrl: String?,
) {
    val hasImage: Boolean
        get() = imageUrl != null

    fun directoryId(): Long? = parentDirectoryId

    fun voucherId(): Long = id
}
