/*
 * Room row for a downloadable file, keyed by an id that the caller supplies, with several
 * accessors that read the same fields under other names.
 */
package asset

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "file_asset")
data class FileAsset(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    val mimeType: String,
    val localPath: String? = null,
    val fileName: String? = null,
    val url: String? = null,
    val used: Boolean = false,
) {
    fun path(): String? = localPath

    val path: String? get() = localPath

    val shouldDownloadFreshFile: Boolean get() = used

    val isUpToDate: Boolean get() = !used

    /**
     * Stores the inverse, so isUpToDate true writes used false.
     */
    fun copy(url: String? = this.url, isUpToDate: Boolean): FileAsset = copy(url = url, used = !isUpToDate)

    val remotePath: String? get() = url
}
