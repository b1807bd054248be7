/*
 * Groups stateless helpers for local files: directory and copy utilities, URL-to-file-name
 * sanitizing, saving a picked image, and camera capture setup. The camera flow starts at
 * createAndLaunchCapture, which calls buildCameraIntent to check the permission, find a camera app
 * and create an empty temp photo file. It then reports that file's path to the caller, and
 * launchCamera attaches a FileProvider URI as the output and starts the launcher.
 * DownloadedAssetStore uses sanitizeFileName to name asset files.
 */
package app.storage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.itinerary5.DateFormatHelper
import logging.Logger
import app.resources2.ResourceIdsPrimary2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLDecoder
import java.util.UUID

object FileUtils {

    /**
     * Leaves an existing path as it is, whether it is a directory or a plain file.
     */
    fun ensureDirectory(path: File) {
        if (!path.exists()) {
            path.mkdirs()
        }
    }

    @Throws(IOException::class)
    fun copyFile(src: File, dst: File) {
        // Copies the whole source in one transferTo call from position 0. FileOutputStream creates
        // or truncates dst, and use closes both streams.
        FileInputStream(src).use { inputStream ->
            FileOutputStream(dst).use { outputStream ->
                val channelSrc = inputStream.channel
                val channelTarget = outputStream.channel
                channelSrc.transferTo(0, channelSrc.size(), channelTarget)
            }
        }
    }

    /**
     * Deletes children first so each directory is empty when its own delete runs; listFiles gives
     * null for a plain file, which is then just deleted.
     */
    fun deleteRecursively(fileOrDirectory: File) {
        val listFiles = fileOrDirectory.listFiles()
        if (listFiles != null) {
            for (c in listFiles) {
                deleteRecursively(c)
            }
        }
        fileOrDirectory.delete()
    }


    /**
     * A null stream is skipped, and only an IOException thrown by close is caught and printed.
     */
    fun closeQuietly(os: OutputStream?) {
        try {
            os?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }





    /**
     * Loads the URI through Glide as a bitmap scaled to the display size, blocking the calling
     * thread on get(). Returns the saved absolute path, or null if loading or writing fails.
     */
    fun savePickedImage(context: Context, contentUri: Uri, pDisplayMetrics: DisplayMetrics ): String? {
        val bitmap = try {
            Glide.with(context)
                .asBitmap()
                .load(contentUri)
                .apply(
                    RequestOptions()
                        .override(pDisplayMetrics.widthPixels, pDisplayMetrics.heightPixels)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .submit()
                .get()
        } catch (e: Exception) {
            // Any load failure, such as an unreadable URI, returns null before the PICKER
            // directory is touched.
            return null
        } ?: return null

        var out: FileOutputStream? = null
        val savedPath = try {
            val dir = File(context.filesDir, "PICKER")
            ensureDirectory(dir)

            // only the latest picked image is kept
            dir.listFiles()?.forEach { it.delete() }

            // The millisecond timestamp gives names like <millis>_picked.jpeg, so a new pick never
            // reuses the name of the one just deleted.
            val name = "${System.currentTimeMillis()}_picked.jpeg"
            val file = File(dir, name)
            file.createNewFile()
            out = FileOutputStream(file)
            // 100 is the highest JPEG quality; finally closes the stream whether or not compress
            // succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            Logger.logTagged(InternalFileUtils::class.java, "file saved ${file.absolutePath}")
            file.absolutePath
        } catch (e: IOException) {
            Logger.logThrowable(e)
            null
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                Logger.logThrowable(e)
            }
        }
        return if (savedPath.isNullOrEmpty()) null else savedPath
    }


    /**
     * Returns null after requesting the CAMERA permission when it is not yet granted, so the
     * caller must try again once the user answers. It also returns null when no app handles
     * ACTION_IMAGE_CAPTURE.
     */
    @Suppress("DEPRECATION")
    private fun buildCameraIntent(
        activity: Activity,
        fragment: Fragment?
    ): Pair<File, Intent>? {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                9122
            )
            return null
        }
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(activity.packageManager) == null) {
            Logger.logThrowable(Exception("No camera app to handle intent"))
            return null
        }
        // Uses the fragment's context when it has one, otherwise the activity's, to find the
        // external pictures directory.
        val context = fragment?.context ?: activity
        val storageDir = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            activity.getString(ResourceIdsPrimary2.photoFolderName)
        )
        storageDir.mkdirs()
        val timeStamp: String = DateFormatHelper.format(System.currentTimeMillis())
        // createTempFile inserts a random part between prefix and suffix, so two captures with the
        // same timestamp still get distinct files; the file exists empty until the camera writes
        // to it.
        val photoFile = File.createTempFile("travelapp-journal-${timeStamp}_", ".jpg", storageDir)
        return photoFile to takePictureIntent
    }

    fun sanitizeFileName(url: String?) = sanitizeFileNameWithId(url)

    /**
     * Example: "photos/My%20Pic:1.jpg?v=2" decodes to "photos/My Pic:1.jpg?v=2", loses the query,
     * keeps "My Pic:1.jpg" after the last slash, and ends as "My_Pic11.jpg". URLDecoder also turns
     * "+" into a space and throws on a malformed escape. A null or empty url is returned
     * unchanged.
     */
    fun sanitizeFileNameWithId(url: String?, serviceId: Long? = null): String? {
        if (url?.isNotEmpty() == true) {
            val decoded = URLDecoder.decode(url, "UTF-8")

            val stripQuery = stripQuery(decoded)

            val fs: String? = if (stripQuery != null) {
                stripQuery.substring(stripQuery.lastIndexOf("/") + 1)
                    .replace(":", "1")
                    .replace("?", "2")
                    .replace("\"", "3")
                    .replace("*", "4")
                    .replace("|", "5")
                    .replace("/", "6")
                    .replace("\\", "7")
                    .replace("<", "8")
                    .replace(">", "9")
                    .replace("%", "0")
                    .replace(" ", "_")
            } else null
            if (fs != null) {
                // Names of 255 chars or more are cut to exactly 255. For serviceId 42 and a
                // 300-char name ending in ".jpg", the first 249 chars are kept, then "42", then
                // ".jpg" (249+2+4=255). Without an id, a 36-char random UUID is used, and the
                // extension is dropped if it would not fit.
                if (fs.length >= 255) {
                    val dotIndex = fs.lastIndexOf(".")
                    val end: String = serviceId?.toString() ?: UUID.randomUUID().toString()
                    val input: String = if (dotIndex > -1 && fs.length - dotIndex <= 255 - end.length) fs.substring(dotIndex) else "" // save extension
                    val fileName = fs.substring(0, 255 - end.length - input.length) + end + input
                    return fileName
                }
            }
            return fs
        } else {
            return url
        }
    }

    /**
     * Cuts at the last "?", so "a?b?c" becomes "a?b", and its remaining "?" is later replaced by
     * "2". Null or empty input comes back unchanged.
     */
    private fun stripQuery(url: String?): String? {
        return if (url?.isNotEmpty() == true) {
            if (url.contains("?")) {
                url.substring(0, url.lastIndexOf("?"))
            } else url
        } else {
            url
        }
    }

    /**
     * Passes a FileProvider content URI for the photo file as EXTRA_OUTPUT so the camera app
     * writes the full image there. The authority string must match a provider declared for this
     * app.
     */
    private fun launchCamera(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>,
        fragment: Fragment?,
        photoFile: File,
        takePictureIntent: Intent
    ) {

        val photoURI: Uri = FileProvider.getUriForFile(
            activity,
            "com.galsatia.apps.myroutes.files",
            photoFile
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        activity.grantUriPermission(
            "com.example.android.fileprovider",
            photoURI,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        if (fragment != null) {
            resultLauncher.launch(takePictureIntent)
        } else {
            resultLauncher.launch(takePictureIntent)
        }
    }

    /**
     * Returns null when no intent could be built, because the permission is missing or no camera
     * app exists, and Unit otherwise. onFileCreated receives the path before the camera starts, so
     * the caller knows where the result will be written.
     */
    @Suppress("DEPRECATION")
    fun createAndLaunchCapture(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>,
        fragment: Fragment? = null,
        onFileCreated: (String) -> Unit
    ): Unit? {
        return buildCameraIntent(activity, fragment)?.let {
            val (photoFile, takePictureIntent) = it
            val path = photoFile.absolutePath
            onFileCreated(path)
            launchCamera(
                activity,
                resultLauncher,
                fragment,
                photoFile,
                takePictureIntent
            )
        }
    }
}
