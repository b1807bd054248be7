/*
 * Keeps a database table of file assets in step with files on disk. It records remote file
 * metadata, downloads an asset's file or moves a file it shares with a source asset, deletes
 * unused rows and their files, and shrinks oversized images. storeAsset writes rows that
 * downloadAsset later turns into a file, storing the new localPath with used cleared.
 * removeStaleAssets uses that used flag to keep files another row still points at. The image size
 * helpers share one pixel limit from the companion object.
 */
package app.sync

import android.content.Context
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import androidx.annotation.WorkerThread
import androidx.core.graphics.scale
import asset.FileAsset
import logging.Logger
import app.itinerary4.NetworkMonitor
import app.storage.DownloadedAssetStore
import app.storage.sanitizeFileNameWithId
import app.web.WebUtils
import app.widget.ScreenSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import okhttp3.OkHttpClient
import okhttp3.Request
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.FileResponse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.math.roundToInt

class AssetsUtils(private val applicationContext: Context, private val galsatiaDatabase: GalsatiaDatabase,
                  private val okHttpClient: OkHttpClient, private val galsatiaLogger: Logger,
                  private val fileUtils: DownloadedAssetStore, private val webUtils: WebUtils) {

    /**
     * Fits an image within SIZE_LIMIT * 1024 = 8192 pixels per side and keeps the aspect ratio.
     * When both sides are too large, the longer side is capped. For example, 10000x9000 goes to
     * capWidth and gives 8192x7373, because 9000*8192/10000 = 7372.8. When the sides are equal,
     * capHeight gives 8192x8192.
     */
    fun scaledDimensions(width: Int, height: Int): Pair<Int, Int> {
        if (width > SIZE_LIMIT * 1024 && height > SIZE_LIMIT * 1024) {
            return if (width > height) {
                capWidth(width, height)
            } else {
                capHeight(width, height)
            }
        }

        // Only one side is over the limit here, so capping it cannot push the other side over. For
        // example, 9000x4000 gives 8192x3641.
        if (width > SIZE_LIMIT * 1024) {
            return capWidth(width, height)
        }

        if (height > SIZE_LIMIT * 1024) {
            return capHeight(width, height)
        }

        return Pair(width, height)
    }

    /* Assets Managing */

    @WorkerThread
    fun storeAsset(file: FileResponse, sourceAssetId: Long? = null) {
        // An existing row is refreshed with the new remote metadata and keeps its localPath. The
        // one exception is when a source id is given and the row has no local file yet: then it
        // falls through and is rebuilt from the source. If the source id is null or its row is
        // missing, a remote-only asset is built instead. Both new and refreshed rows are written
        // with insert.
        val assetEntityData = galsatiaDatabase.assetDao()

        val existingAsset = assetEntityData.getAssetEntity(file.id)
        if (existingAsset != null) {
            val updatedAsset = if (sourceAssetId == null || existingAsset.localPath != null) {
                existingAsset.copy(
                    fileName = sanitizeFileNameWithId(file.url, file.id),
                    mimeType = file.mimeType,
                    url = file.url,
                    localPath = existingAsset.localPath
                )
            } else {
                null
            }
            if (updatedAsset != null) {
                assetEntityData.insert(updatedAsset)
                return
            }
        }

        val source = if (sourceAssetId != null) assetEntityData.getAssetEntity(sourceAssetId) else null
        // A source-based asset is marked used, so its file counts as shared until downloadAsset
        // moves it to the asset's own path.
        val asset = if (source != null) {
            // If there is a source, then copy the source localPath and mark the asset as used
            FileAsset(
                id = file.id,
                mimeType = file.mimeType,
                fileName = sanitizeFileNameWithId(file.url, file.id),
                url = file.url,
                localPath = source.localPath,
                used = true
            )
        } else {
            // Otherwise create a new asset with only its remote data
            FileAsset(
                id = file.id,
                mimeType = file.mimeType,
                url = file.url
            )
        }

        assetEntityData.insert(asset)
    }

    /**
     * Walks over the new assets and removes the older ones that aren't used
     */
    fun removeStaleAssets(): Unit? {
        // Only unused rows are deleted, while used rows only protect the files they share. When
        // there are no unused rows, the safe call returns null instead of Unit.
        val assetEntityData = galsatiaDatabase.assetDao()

        val assetsToDelete = assetEntityData.getAssetsToDelete().groupBy { it.isUsed }
        val allUsedAssets = assetsToDelete[true] ?: emptyList()
        val allUnusedAssets = assetsToDelete[false]

        return allUnusedAssets?.forEach { asset ->
            // If a used asset shares this localPath, then don't delete the asset
            if (asset.localPath != null && allUsedAssets.any { asset.localPath == it.localPath }) {
                return@forEach
            }

            // If there isn't any other asset using this localPath, then read the file and delete
            // the asset from the database.
            fileUtils.deleteAsset(asset)
            assetEntityData.removeAsset(asset.id)
        }
    }

    /**
     * Glide decodes the local file at the screen's pixel size with both caches skipped, and the
     * result is re-encoded as JPEG at quality 100. submit().get() blocks the caller until the
     * bitmap is ready.
     */
    fun compressAssetToJpeg(asset: FileAsset): ByteArray {
        val displayMetrics = ScreenSize.getDisplayMetrics(applicationContext)

        val result = Glide.with(applicationContext).asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(asset.localPath)
            .apply(RequestOptions()
                .override(displayMetrics.widthPixels, displayMetrics.heightPixels))
            .submit().get()
        val stream = ByteArrayOutputStream()
        result.compress(CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Returns the asset's file and a flag that is true only for web links, which are never
     * downloaded. A missing row, a blank URL, a failed file creation, an unsuccessful response or
     * any exception all give (null, false).
     */
    @WorkerThread
    fun downloadAsset(assetId: Long, taskId: Long, tag: String?): Pair<File?, Boolean> {
        try {
            val assetEntityData = galsatiaDatabase.assetDao()
            val asset = assetEntityData.getAssetEntity(assetId) ?: return Pair(null, false)
            val url = asset.url?.takeIf { it.isNotBlank() } ?: return Pair(null, false)
            if (webUtils.isWebLink(url)) {
                return Pair(null, true)
            }

            // A used asset points at a shared file; move that file to the asset's own path
            val localPath = asset.localPath
            // Files.copy fails if the target already exists, so the target is deleted first. If
            // the shared file is gone or no target can be created, control falls through and the
            // file is downloaded.
            if (asset.used && localPath != null) {
                val newPath = fileUtils.createAssetFile(asset)
                if (newPath != null) {
                    val localPathFrom = Paths.get(localPath)
                    if (Files.exists(localPathFrom)) {
                        Files.deleteIfExists(newPath.toPath())
                        Files.copy(localPathFrom, newPath.toPath())
                        Files.delete(localPathFrom)
                        // once it is copied and deleted, the asset's localPath will be its unique path
                        val updatedAsset = asset.copy(localPath = newPath.absolutePath, used = false)
                        galsatiaDatabase.assetDao().update(updatedAsset)
                        return Pair(newPath, false)
                    }
                }
            }

            val downloadedAsset = asset.localPath
            if (!downloadedAsset.isNullOrEmpty() && !asset.used) {
                // existing asset, can exist but not been downloaded
                return Pair(fileUtils.createAssetFile(asset), false)
            }

            // execute() is synchronous, which is why this method belongs on a worker thread.
            val newPath = fileUtils.createAssetFile(asset) ?: return Pair(null, false)
            val request = Request.Builder().url(url).build()
            val response = okHttpClient.newCall(request).execute()
            // On success, use closes the response after writing. The failure branch closes it
            // explicitly after logging.
            return if (response.body != null && response.isSuccessful) {
                response.use { fileUtils.writeResponse(newPath, it) }
                val updatedAsset = asset.copy(localPath = newPath.absolutePath, used = false)
                galsatiaDatabase.assetDao().update(updatedAsset)
                Pair(newPath, false)
            } else {
                galsatiaLogger.e(taskId, tag, assetId, Exception(response.toString()))
                response.close()
                Pair(null, false)
            }
        } catch (e: Exception) {
            // Connection failures are logged only as a message. Other errors are reported with the
            // task, tag and asset id.
            if (NetworkMonitor.isConnectionError(e)) {
                galsatiaLogger.log("Connection error")
            } else {
                galsatiaLogger.e(taskId, tag, assetId, e)
            }
            return Pair(null, false)
        }
    }

    fun capWidth(width: Int, height: Int): Pair<Int, Int> {
        // The other side is scaled by the same factor in float math and then rounded.
        return Pair(SIZE_LIMIT * 1024, (height.toFloat() * (SIZE_LIMIT * 1024) / width.toFloat()).roundToInt())
    }

    fun capHeight(width: Int, height: Int): Pair<Int, Int> {
        // This mirrors capWidth. For example, 4000x9000 gives 3641x8192.
        return Pair((width.toFloat() * (SIZE_LIMIT * 1024) / height.toFloat()).roundToInt(), SIZE_LIMIT * 1024)
    }

    // Images above the pixel limit are scaled down and written back over the original file
    fun downscaleImageFile(localPath: String) {
        // The first decode reads only the bounds, so no pixels are allocated.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth
        // The check is on the total pixel count, 8192^2 = 67108864. So 9000x4000 (36000000 pixels)
        // is left untouched even though its width is over 8192.
        if (imageWidth * imageHeight <= (SIZE_LIMIT * 1024) * (SIZE_LIMIT * 1024)) return
        val size = scaledDimensions(imageWidth, imageHeight)

        // The scaled image goes to a sibling temp file and is then renamed over the original, so
        // the original stays whole until the new file is written. The saved content is PNG
        // whatever the source format was.
        FileOutputStream("${localPath}_temp").use {
            val bitmap = BitmapFactory.decodeFile(localPath)!!
            val scaledBitmap = bitmap.scale(size.first, size.second)
            scaledBitmap.compress(CompressFormat.PNG, 100, it)
            bitmap.recycle()
        }
        val source = File("${localPath}_temp")
        source.renameTo(File(localPath))
    }

    /**
     * This is an alias with no source asset, so an existing row is always refreshed in place.
     */
    fun saveFile(file: FileResponse) = storeAsset(file)

    fun removeUnusedAssets() = removeStaleAssets()

    companion object {
        // Multiplied by 1024 everywhere, this gives the 8192-pixel limit.
        private const val SIZE_LIMIT = 8
    }
}
