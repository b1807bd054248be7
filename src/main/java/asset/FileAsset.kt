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
    val shouldDownloadFreshFile: Boolean = false,
) {
    fun path(): String? = localPath

    val path: String? get() = localPath
}
