/*
 * Stores downloaded assets in one directory per asset id, with the location taken from
 * InternalFileUtils. createAssetFile prepares that directory and an empty file named after the
 * asset URL, and writeResponse then streams an HTTP body into it. deleteAsset removes both the
 * recorded local file and the whole id directory.
 */
package app.storage

import app.assets.AssetToDelete
import asset.FileAsset
import logging.Logger
import java.io.File
import java.io.IOException
import okhttp3.Response
import okio.buffer
import okio.sink

class DownloadedAssetStore(private val internalFileUtils: InternalFileUtils, private val logger: Logger) {
    /**
     * Returns the Boolean from deleteRecursively on success, or Unit when an exception was caught
     * and logged, hence the Any type.
     */
    fun deleteAsset(asset: AssetToDelete): Any {
        return try {
            val path = asset.localPath
            if (!path.isNullOrBlank()) {
                File(path).delete()
            }
            val assetDir = File(internalFileUtils.getAssetPath(asset.id)) // directory for asset
            assetDir.deleteRecursively()
        } catch (e: Exception) {
            logger.logThrowable(e)
        }
    }

    @Throws(IOException::class)
    fun createAssetFile(asset: FileAsset): File? {
        val assetPath = internalFileUtils.getAssetPath(asset.id)
        val dir = File(assetPath) // directory for asset
        FileUtils.ensureDirectory(dir)
        // A null or empty name, meaning no usable URL, makes the method return null without
        // creating any file.
        val fileName = FileUtils.sanitizeFileName(asset.url)
        return if (!fileName.isNullOrEmpty()) {
            val file = File(dir, fileName)
            if (!file.exists()) {
                val newFile = file.createNewFile()
                if(!newFile) {
                    Logger.logThrowable(Exception("Cant create ${file.absolutePath}"))
                    return null
                }
            }
            file
        } else {
            Logger.log("File has no url!!! ServiceId = [$this]")
            null
        }
    }

    fun writeResponse(file: File, response: Response) {
        val sink = file.sink().buffer()
        // use closes the sink even if the copy throws; a null body fails here with a
        // NullPointerException.
        sink.use { it.writeAll(response.body!!.source()) }
    }
}
